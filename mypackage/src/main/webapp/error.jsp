<%@ page import="melviza.common.EventResult, melviza.utils.HtmlUtils" %>
<html>
<head>
<title>Error</title>
<link rel="stylesheet" type="text/css" href="customer.css">
</head>
<body>
<h2>Error</h2>
<% EventResult result = (EventResult)request.getAttribute("ohtml.result"); %>
<p class="error">The request failed: <%= HtmlUtils.htmlSpecialChars(String.valueOf(result.getAttribute("error"))) %></p>
<p class="normal"><a href="customerlistload.do">Back to the customer list</a></p>
</body>
</html>
