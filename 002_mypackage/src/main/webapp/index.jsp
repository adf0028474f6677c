<% response.sendRedirect("customerlistload.do"); %>
