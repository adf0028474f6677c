<%@ page import="melviza.htmlwidget.HtmlForm" %>
<html>
<head>
<title>Customer Details</title>
<link rel="stylesheet" type="text/css" href="customer.css">
</head>
<body>
<h2>Customer Details</h2>
<p class="normal">Fields marked * are mandatory.</p>
<% ((HtmlForm)session.getAttribute("customerform")).printHtml(out); %>
</body>
</html>
