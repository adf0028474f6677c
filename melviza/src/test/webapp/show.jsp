<%@ page import="melviza.struts.ProbeForm" %><%= ((ProbeForm)session.getAttribute("form")).state() %>
