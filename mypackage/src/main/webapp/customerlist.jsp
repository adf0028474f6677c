<%@ page import="melviza.htmlwidget.HtmlForm" %>
<html>
<head>
<title>Customers</title>
<link rel="stylesheet" type="text/css" href="customer.css">
<script type="text/javascript">
// A customer must be picked before View/Modify
function validateForm()
{
  var radios = document.customerlist.customerid;
  if (radios && radios.length === undefined)
    radios = [radios];
  for (var i = 0; radios && i < radios.length; i++)
    if (radios[i].checked)
      return true;
  alert("Please pick a customer.");
  return false;
}
</script>
</head>
<body>
<h2>Customers</h2>
<% ((HtmlForm)session.getAttribute("customerlist")).printHtml(out); %>
</body>
</html>
