package melviza.ohtmlc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import melviza.htmlwidget.HtmlCheckBox;
import melviza.htmlwidget.HtmlContainerWidget;
import melviza.htmlwidget.HtmlDiv;
import melviza.htmlwidget.HtmlElement;
import melviza.htmlwidget.HtmlFileInput;
import melviza.htmlwidget.HtmlForm;
import melviza.htmlwidget.HtmlHiddenInput;
import melviza.htmlwidget.HtmlInput;
import melviza.htmlwidget.HtmlListBox;
import melviza.htmlwidget.HtmlOptionItem;
import melviza.htmlwidget.HtmlParagraph;
import melviza.htmlwidget.HtmlPushButton;
import melviza.htmlwidget.HtmlRadioButton;
import melviza.htmlwidget.HtmlSpan;
import melviza.htmlwidget.HtmlTable;
import melviza.htmlwidget.HtmlTableCaption;
import melviza.htmlwidget.HtmlTableCell;
import melviza.htmlwidget.HtmlTableRow;
import melviza.htmlwidget.HtmlTag;
import melviza.htmlwidget.HtmlText;
import melviza.htmlwidget.HtmlTextArea;
import melviza.htmlwidget.HtmlTextBox;
import melviza.htmlwidget.exception.HtmlWidgetRuntimeException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.ohtmlc.exception.OHtmlCParseException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * This class takes an (X)HTML file and extracts a collection of controls from it.
 * 
 *      Widget heirarchy:
 *      
 *      HtmlForm
 *          HtmlCheckBox
 *          HtmlFileInput
 *          HtmlListBox
 *              HtmlOptionItem
 *          HtmlPushButton
 *          HtmlRadioButton
 *          HtmlTable
 *              HtmlTableCaption
 *              HtmlTableRow
 *                  HtmlTableCell
 *          HtmlTextArea
 *          HtmlTextBox
 */
public class HtmlParser
{
    /**
     * These select what printNodeInfo prints: an ignored node, or the parent of a node already
     * reported.
     */
    public final static int NODE_IGNORED = 0;
    public final static int PARENT_NODE = 1;

    /**
     * Read on every compressText call, so a change affects only text parsed afterwards.
     */
    private boolean m_bTextCompressed = true;
    /**
     * Holds Integer character codes to write as numeric references. It must be set before parsing,
     * because entitizeText checks it for every character outside its fixed five.
     */
    private Set m_stEntities;

    public HtmlParser()
    {
    }

    /**
     * Builds widgets from one form. With a null or blank sFormId that is the first form in the
     * file; otherwise it is the first form whose id matches exactly. Throws OHtmlCParseException
     * when the file is unreadable or no form qualifies.
     */
    public HtmlForm parseHtml(String sFilePath, String sFormId) throws FactoryConfigurationError, ParserConfigurationException, IOException, SAXException, OHtmlCParseException, InvalidControlNameException
    {
        // this will contain the form element that is passed to the actual parsing method
        Element form = null;

        // the tree of nodes that will be generated while parsing the (X)HTML stream
        Document document = null;

        // get a parser that builds a DOM tree
        DocumentBuilder xmlParser = DocumentBuilderFactory.newInstance().newDocumentBuilder();

        // get access to the input file
        File inputFile = new File(sFilePath);

        // Checked first so an unreadable path gives a parse exception that names the file.
        if (inputFile.canRead())
        {
            // The default builder parses strict XML, so markup that is not well-formed fails here
            // with a SAXException. Entities come back already decoded in the DOM text.
            document = xmlParser.parse(inputFile);

            // look for the specified form by its "ID" attribute
            Element currentForm = null;

            if (sFormId == null || sFormId.trim().length() == 0)
            {
                // the user did not specify a specific form tag to parse from, so search for a form
                NodeList listOfFormNodes = document.getElementsByTagName("form");

                if (listOfFormNodes.getLength() > 0)
                {
                    // pull the first form in the (X)HTML stream
                    form = (Element) listOfFormNodes.item(0);
                } else
                {
                    throw new OHtmlCParseException("No form element could be found");
                } // if
            } else
            {
                // the user specified a specific form tag to parse from via its "id" attribute
                NodeList listOfFormNodes = document.getElementsByTagName("form");

                // look for the form tag with the specified ID
                for (int f = 0; f < listOfFormNodes.getLength(); f++)
                {
                    // pull the current form in the (X)HTML stream inspect its "id" attribute
                    currentForm = (Element) listOfFormNodes.item(f);

                    // test the value of the "id" attribute against the one passed in
                    String sCurrentId = currentForm.getAttribute("id");

                    // check to see if the ID passed to this method matches the ID of the current form element
                    if (sCurrentId != null && sCurrentId.equals(sFormId))
                    {
                        // the form was somewhere in the range of the forms iterated through and was found
                        form = currentForm;

                        // break out of the for-loop
                        break;
                    } // if
                } // for

                // the form in the navigation stream doesn't match the ID of the form requested to be retrieved
                if (form == null)
                {
                    // A form without an id attribute reads as an empty string and never matches
                    // here, since a blank sFormId takes the other branch.
                    throw new OHtmlCParseException("No form element could be found with ID: " + sFormId);
                } // if
            } // if
        } else
        {
            throw new OHtmlCParseException("The file specified " + sFilePath + " cannot be opened for reading");
        } // if

        // go parse the form fields from the (X)HTML stream into Java objects represented as widgets
        return parseHtmlForm(form);
    }

    /**
     * Builds the root widget from the chosen element, copies all of its attributes, then parses
     * its subtree.
     */
    private HtmlForm parseHtmlForm(Element element) throws OHtmlCParseException, InvalidControlNameException
    {
        // create a widget object for the element being parsed
        HtmlForm form = new HtmlForm();

        // get the attribute set from the element into the widget object
        setAttributes(form, element.getAttributes(), null);

        // traverse the tree of nodes inside this element and look for child widgets
        parseChildWidgets(form, element);

        return form;
    }

    /**
     * Walks the direct children in order. Adjacent text nodes are buffered and flushed as one
     * HtmlText before the next element, so text and elements keep their document order. Text left
     * at the end becomes the parent's own text when no child widget was created, otherwise a
     * trailing HtmlText. Comments, CDATA sections and other node types are reported and dropped.
     * Escaping runs before compression, so a non-breaking space is already &nbsp; and is not
     * collapsed.
     */
    private void parseChildWidgets(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // this string contains the text of this element, if it has any
        StringBuffer sbText = new StringBuffer();

        // if this is true, then the last call to parseHtmlText() was
        // the last thing that happened to the string buffer
        boolean bFlushedText = false;

        // when the text is finally flushed, was it a plain-text element or
        // did it contain entity references that were de-escaped into HTML
        boolean[] bEscaped = new boolean[1];

        // traverse the tree of nodes inside this element and look for child widgets
        for (Node child = container.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // this is a sub-tag
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                // since a new sub-tag was found, flush the buffered text
                if (!bFlushedText)
                {
                    // transfer the buffered string into a text widget and save it
                    parseHtmlText(parent, compressText(entitizeText(sbText.toString(), bEscaped)), !bEscaped[0]);

                    // make sure this only gets called once
                    bFlushedText = true;
                } // if

                // this variable makes the rest of the code a bit neater
                Element childElement = (Element) child;

                // begin looking for the available widget types to create
                if (childElement.getTagName().equals("input"))
                {
                    // create an input control
                    parseHtmlInput(parent, childElement);
                } else if (childElement.getTagName().equals("div"))
                {
                    // create a div text container
                    parseHtmlDiv(parent, childElement);
                } else if (childElement.getTagName().equals("select"))
                {
                    // create a populated list box (a select)
                    parseHtmlListBox(parent, childElement);
                } else if (childElement.getTagName().equals("p"))
                {
                    // create a paragraph text container
                    parseHtmlParagraph(parent, childElement);
                } else if (childElement.getTagName().equals("span"))
                {
                    // create a span text container
                    parseHtmlSpan(parent, childElement);
                } else if (childElement.getTagName().equals("table"))
                {
                    // create a table container
                    parseHtmlTable(parent, childElement);
                } else if (childElement.getTagName().equals("textarea"))
                {
                    // create a text area (a text box with an undetermined number of rows, columns, and lines)
                    parseHtmlTextArea(parent, childElement);
                } else
                {
                    // this is a generic HTML element, so just create an HtmlTag
                    parseHtmlTag(parent, childElement);
                } // if
            } // end if
            else if (child.getNodeType() == Node.TEXT_NODE)
            {
                // create a text widget using all the contiguous text nodes
                Text text = (Text) child;

                // the previous text was already flushed, so start a new buffer
                if (bFlushedText)
                {
                    // Text after an element starts a fresh buffer so text already flushed is not
                    // emitted twice.
                    sbText = new StringBuffer();

                    // reset this so if text is again encountered, it will get flushed
                    bFlushedText = false;
                } // if

                // apparently there is a child widget that is text, so create a container
                // and copy the text to that child widget as it's text value
                sbText.append(text.getData());
            } // if
            else
            {
                // node is neither a tag nor containing text
                printNodeInfo(NODE_IGNORED, child);
            } // if
        } // end for

        // this handles the case where this is the last element in a parent node containing
        // no child elements. In other words, the given stream of text wasn't flushed elsewhere
        // in the tree. Since all that was inside this element node was text, it should be
        // interpreted as the text of the element itself
        if (!bFlushedText)
        {
            // the string buffered with the text contained inside this element tag
            String sText = compressText(entitizeText(sbText.toString(), bEscaped));

            // no child widgets, so the text belongs to this element itself
            if (parent.getChildrenCount() == 0)
            {
                // the text already read belongs to this node
                if (sText.length() > 0)
                {
                    // this element should receive the actual text
                    parent.setText(sText);

                    // use only entity references
                    parent.setAutoEscape(!bEscaped[0]);
                } // if
            } // if
            else
            {
                // there are at least some sibling elements to this element
                parseHtmlText(parent, sText, !bEscaped[0]);
            } // if
        } // if
    } // parseChildWidgets()

    /**
     * Maps the type attribute to a widget class; type and name are both required. Unknown types
     * become a generic HtmlTag that keeps every attribute, including type, name and value.
     */
    private void parseHtmlInput(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // get the type of this input tag so we know which type of HtmlInput to create
        String sType = container.getAttribute("type");

        // get the name of this input tag which is used on the server-side to access its value
        String sInputName = container.getAttribute("name");

        // report missing type attribute (probably caused by invalid or non-XML markup)
        if (sType == null || sType.trim().length() == 0)
        {
            throw new OHtmlCParseException("Expected a value for the type attribute of the input tag: " + elementToString(container));
        } // if

        // report missing name attribute (probably caused by invalid or non-XML markup)
        if (sInputName == null || sInputName.trim().length() == 0)
        {
            throw new OHtmlCParseException("Expected a value for the name attribute of the input tag: " + elementToString(container));
        } // if

        HtmlInput input = null;

        try
        {
            // Button, submit and reset share HtmlPushButton and differ only in button type. A
            // password field is a text box whose type attribute is switched afterwards.
            if (sType.equals("checkbox"))
            {
                // create an HTML check box widget
                input = new HtmlCheckBox(parent, sInputName);
            } else if (sType.equals("file"))
            {
                // create an HTML file input widget
                input = new HtmlFileInput(parent, sInputName);
            } else if (sType.equals("hidden"))
            {
                // add a hidden input to the form to maintain state
                input = new HtmlHiddenInput(parent, sInputName);
            } else if (sType.equals("button"))
            {
                // create a push button
                input = new HtmlPushButton(parent, sInputName);

                // this is a regular button to add code behind
                ((HtmlPushButton) input).setButtonType("button");
            } else if (sType.equals("submit"))
            {
                // create a push button
                input = new HtmlPushButton(parent, sInputName);

                // the is a submit button to run the form
                ((HtmlPushButton) input).setButtonType("submit");
            } else if (sType.equals("reset"))
            {
                // create a push button
                input = new HtmlPushButton(parent, sInputName);

                // the button resets the form
                ((HtmlPushButton) input).setButtonType("reset");
            } else if (sType.equals("radio"))
            {
                // create a radio button
                input = new HtmlRadioButton(parent, sInputName);
            } else if (sType.equals("text"))
            {
                // create a text box
                input = new HtmlTextBox(parent, sInputName);
            } else if (sType.equals("password"))
            {
                // create a password text box
                input = new HtmlTextBox(parent, sInputName);

                // a text box becomes a password box after this method is called
                ((HtmlTextBox) input).setPassword(true);
            } else
            {
                // some non-XML markup encountered that happens to be a type of input not recognized here
                parseHtmlTag(parent, container);

                // skip to the next child node in the iteration of nodes
                return;
            } // if
        }
        catch(InvalidControlNameException e)
        {
            // pass this along to the calling method
            throw e;
        }
        catch (HtmlWidgetRuntimeException e)
        {
            e.printStackTrace();
        } // try-catch

        // list of attributes that the HtmlInput object extracts itself
        ArrayList excludeList = new ArrayList();
        // Type and name are fixed by the constructor and value is set below, so they are not
        // copied as plain attributes.
        excludeList.add("type");
        excludeList.add("name");
        excludeList.add("value");

        // get the attribute set from the element into the widget object
        setAttributes(input, container.getAttributes(), excludeList);

        boolean[] bEscaped = new boolean[1];
        // A missing value attribute reads as an empty string, not null. If escaping added entity
        // references, auto-escape is turned off so they are not escaped a second time.
        input.setValue(entitizeText(container.getAttribute("value"), bEscaped));
        input.setAutoEscape(!bEscaped[0]);
    } // parseHtmlInput()

    /**
     * Div, paragraph and generic tags copy every attribute and recurse, so they may hold any child
     * widgets.
     */
    private void parseHtmlDiv(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // create a widget object for the element being parsed
        HtmlDiv div = null;

        try
        {
            div = new HtmlDiv(parent);
        }
        catch(HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        } // try-catch

        // get the attribute set from the element into the widget object
        setAttributes(div, container.getAttributes(), null);

        // traverse the tree of nodes inside this element and look for child widgets
        parseChildWidgets(div, container);
    }

    private void parseHtmlParagraph(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // create a widget object for the element being parsed
        HtmlParagraph p = null;

        try
        {
            p = new HtmlParagraph(parent);
        }
        catch(HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        } // try-catch

        // get the attribute set from the element into the widget object
        setAttributes(p, container.getAttributes(), null);

        // traverse the tree of nodes inside this element and look for child widgets
        parseChildWidgets(p, container);
    }

    /**
     * Fallback for any element without a dedicated widget, including unknown input types; the tag
     * name is kept as written.
     */
    private void parseHtmlTag(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // create a widget object for the element being parsed
        HtmlTag tag = null;

        try
        {
            tag = new HtmlTag(parent, container.getTagName());
        }
        catch (HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        }

        // get the attribute set from the element into the widget object
        setAttributes(tag, container.getAttributes(), null);

        // traverse the tree of nodes inside this element and look for child widgets
        parseChildWidgets(tag, container);
    }

    /**
     * Blank text is dropped, so whitespace between elements never creates a widget, even with
     * compression off.
     */
    private void parseHtmlText(HtmlContainerWidget parent, String sText, boolean bAutoEscape) throws OHtmlCParseException
    {
        // the text to place into this element
        HtmlText text = null;

        // this isn't an empty string
        if (sText != null && sText.trim().length() > 0)
        {
            try
            {
                // create a text widget and give it this text
                text = new HtmlText(parent);
            }
            catch(HtmlWidgetRuntimeException e)
            {
                // this exception isn't expected since
                // this widget allows multiples of its same kind
                e.printStackTrace();
            } // try-catch

            // add the text to this text widget
            text.setText(sText);

            // use only entity references
            text.setAutoEscape(bAutoEscape);
        } // if
    } // parseHtmlText()

    /**
     * A select needs a name. Only option children become items; everything else, including
     * optgroup and the options inside it, is reported and skipped.
     */
    private void parseHtmlListBox(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        HtmlListBox listBox = null;

        // the name of this input tag which is used on the server-side to access its value
        String sSelectName = container.getAttribute("name");

        // report missing name attribute (probably caused by invalid or non-XML markup)
        if (sSelectName == null || sSelectName.trim().length() == 0)
        {
            throw new OHtmlCParseException("Expected a value for the name attribute of the input tag: " + elementToString(container));
        } // if

        try
        {
            // create a list box with no options
            listBox = new HtmlListBox(parent, sSelectName);
        }
        catch(InvalidControlNameException e)
        {
            // pass this along to the calling method
            throw e;
        }
        catch (HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        } // if

        // list of attributes that the HtmlListBox object extracts itself
        ArrayList excludeList = new ArrayList();
        excludeList.add("name");

        // get the attribute set from the element into the widget object
        setAttributes(listBox, container.getAttributes(), excludeList);

        // traverse the tree of nodes inside this element and look for child widgets
        for (Node child = container.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // this is a sub-tag
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                // this variable makes the rest of the code a bit neater
                Element childElement = (Element) child;

                // begin looking for the available widget types to create
                if (childElement.getTagName().equals("option"))
                {
                    // create an HtmlOptionItem
                    parseHtmlOptionItem(listBox, childElement);
                } else
                {
                    // list boxes don't support stuff besides these options
                    printNodeInfo(NODE_IGNORED, child);
                } // if
            } // if
            else
            {
                // only sub-tags of this tag are really valid...
                printNodeInfo(NODE_IGNORED, child);
            } // if
        } // for
    } // parseHtmlListBox()

    /**
     * The option is added first and then fetched back as the last item to set its escaping and
     * attributes. Text and value are escaped separately, and auto-escape ends up off if either
     * needed entities.
     */
    private void parseHtmlOptionItem(HtmlListBox listBox, Element container) throws OHtmlCParseException
    {
        // this tells us if the text originally contained HTML markup or plain-text
        boolean[] bEscaped = new boolean[1];

        // add an HTML option containing with a null value attribute
        listBox.addOption(null, compressText(mergeTextNodes(container, bEscaped)));

        // retrieve a reference to the item just created
        HtmlOptionItem optionItem = listBox.getOptionItem(listBox.getNumberOfOptions() - 1);

        // the text was escaped if required
        optionItem.setAutoEscape(!bEscaped[0]);

        // list of attributes that the HtmlOptionItem object extracts itself
        ArrayList excludeList = new ArrayList();
        excludeList.add("value");

        // get the attribute set from the element into the widget object
        setAttributes(optionItem, container.getAttributes(), excludeList);

        // the value must be re-read since it could contain entities
        optionItem.setValue(entitizeText(container.getAttribute("value"), bEscaped));

        // make sure entities are not entitized internally
        if (bEscaped[0] == true)
        {
            // if the value contained entities, the option item must not escape again
            optionItem.setAutoEscape(false);
        } // if
    }

    /**
     * Span text is direct text only: nested elements are reported and dropped, not parsed as child
     * widgets.
     */
    private void parseHtmlSpan(HtmlContainerWidget parent, Element container) throws OHtmlCParseException
    {
        // the text to place into this element
        HtmlText text = null;

        try
        {
            // create a text widget and give it this text
            text = new HtmlSpan(parent);
        }
        catch(HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        } // try-catch

        // this tells us if the text originally contained HTML markup or plain-text
        boolean[] bEscaped = new boolean[1];

        // add the text to this text widget
        text.setText(compressText(mergeTextNodes(container, bEscaped)));

        // get the attribute set from the element into the widget object
        setAttributes(text, container.getAttributes(), null);

        // use only entity references
        text.setAutoEscape(!bEscaped[0]);
    }

    /**
     * Text-area content is not compressed, so its line breaks and spacing survive; only direct
     * text nodes count.
     */
    private void parseHtmlTextArea(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // the name given to this object in order to retrieve its values on server-side
        String sTextName = container.getAttribute("name");

        // report missing name attribute (probably caused by invalid or non-XML markup)
        if (sTextName == null || sTextName.trim().length() == 0)
        {
            throw new OHtmlCParseException("Expected a value for the name attribute of the input tag: " + elementToString(container));
        } // if

        HtmlTextArea textArea = null;

        try
        {
            // create the actual text area
            textArea = new HtmlTextArea(parent, sTextName);
        }
        catch(InvalidControlNameException e)
        {
            // pass this along to the calling method
            throw e;
        }
        catch (HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        } // try-catch

        // this tells us if the text originally contained HTML markup or plain-text
        boolean[] bEscaped = new boolean[1];

        // get the inner-text out of the text area
        textArea.setText(mergeTextNodes(container, bEscaped));

        // depending on whether the inner-text
        // needs to be entitized or not
        textArea.setAutoEscape(!bEscaped[0]);

        // list of attributes that the HtmlTextArea object extracts itself
        ArrayList excludeList = new ArrayList();
        excludeList.add("name");

        // get the attribute set from the element into the widget object
        setAttributes(textArea, container.getAttributes(), excludeList);
    }

    /**
     * Only direct tr and caption children are read. Rows inside thead, tbody or tfoot are reported
     * and skipped along with their wrapper.
     */
    private void parseHtmlTable(HtmlContainerWidget parent, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        HtmlTable table = null;

        // a new table already has its first row, so the first TR fills
        // that row and every further TR adds a new one
        boolean bInitialized = false;

        try
        {
            // create the initial table
            table = new HtmlTable(parent);
        }
        catch(HtmlWidgetRuntimeException e)
        {
            // this exception isn't expected since
            // this widget allows multiples of its same kind
            e.printStackTrace();
        } // if

        // get the attribute set from the element into the widget object
        setAttributes(table, container.getAttributes(), null);

        // traverse the tree of nodes inside this element and look for child widgets
        for (Node child = container.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // this is a sub-tag
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                // this variable makes the rest of the code a bit neater
                Element childElement = (Element) child;

                // begin looking for the available widget types to create
                if (childElement.getTagName().equals("tr"))
                {
                    // Example: three tr elements fill the predefined row 0, then grow the table to
                    // two rows and then three.
                    if (!bInitialized)
                    {
                        // this table has one row predefined, so this pass
                        // through is responsible for registering the first row's cells
                        parseHtmlTableRow(table.getTableRow(0), childElement);

                        // make sure this else gets executed from now on
                        bInitialized = true;
                    } else
                    {
                        // create another row (will eventually do this for all additional rows)
                        table.setRows(table.getRows() + 1);

                        // add the new rows tags into the rows tag
                        parseHtmlTableRow(table.getTableRow(table.getRows() - 1), childElement);
                    } // if
                } else if (childElement.getTagName().equals("caption"))
                {
                    // transfer the caption tag from the HTML
                    parseHtmlTableCaption(table.getHtmlTableCaption(), childElement);
                } else
                {
                    // stuff besides TRs and CAPTIONs isn't accepted in TABLEs
                    printNodeInfo(NODE_IGNORED, child);
                } // if
            } // if
            else
            {
                // only sub-tags of this tag are really valid...
                printNodeInfo(NODE_IGNORED, child);
            } // if
        } // for
    } // parseHtmlTable()

    /**
     * Cells are filled left to right. The row's child count serves as the current column count, so
     * a row longer than the table widens the whole table by one column per extra cell. For
     * example, a two-column table meeting a row of three td ends with three columns.
     */
    private void parseHtmlTableRow(HtmlTableRow tr, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // initialize the row with all the information inside this tag
        setAttributes(tr, container.getAttributes(), null);

        // keeps track of how many columns have already been created
        int nColumn = 0;

        // traverse the tree of nodes inside this element and look for child widgets
        for (Node child = container.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // this is a sub-tag
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                // if this is a regular table data cell or a table header cell
                if (((Element) child).getTagName().equals("td") || ((Element) child).getTagName().equals("th"))
                {
                    // when we reach beyond the table's predefined number of columns, also add this new column
                    if (nColumn >= tr.getChildrenCount())
                    {
                        // increase the column count on the table this row belongs to (one more column was just created)
                        ((HtmlTable) tr.getParent()).setColumns(((HtmlTable) tr.getParent()).getColumns() + 1);
                    } // if

                    // initialize the cell given the values in the tag
                    parseHtmlTableCell(tr.getTableCell(nColumn), (Element) child);

                    // move on to next column
                    nColumn++;
                } else
                {
                    // only TD or TH tags are allowed in a TR
                    printNodeInfo(NODE_IGNORED, child);
                } // if
            } else
            {
                // only sub-tags of this tag are really valid...
                printNodeInfo(NODE_IGNORED, child);
            } // if
        } // for
    } // parseHtmlTableRow()

    /**
     * Spans default to 1 and are applied only when the attribute is present and not blank. A
     * non-numeric value is reported, and the span is then set to 1. th and td share one widget
     * type, told apart by the header flag.
     */
    private void parseHtmlTableCell(HtmlTableCell td, Element container) throws OHtmlCParseException, InvalidControlNameException
    {
        // reads the value attribute if available
        String sColSpan = container.getAttribute("colspan");

        // reads the value attribute if available
        String sRowSpan = container.getAttribute("rowspan");

        // default col span value
        int colspan = 1;

        // default row span value
        int rowspan = 1;

        // the column-span was specified in the container tag of this table cell
        if (sColSpan != null && sColSpan.trim().length() > 0)
        {
            try
            {
                colspan = Integer.parseInt(sColSpan);
            }
            catch (NumberFormatException e)
            {
                // this definitely happened due to invalid XML markup at this point
                System.out.println("Invalid colspan attribute for td/th tag: " + elementToString(container));
            }
        } // if
        
        // the row-span was specified in the container tag of this table cell
        if (sRowSpan != null && sRowSpan.trim().length() > 0)
        {
            try
            {
                rowspan = Integer.parseInt(sRowSpan);
            }
            catch (NumberFormatException e)
            {
                // this definitely happened due to invalid XML markup at this point
                System.out.println("Invalid rowspan attribute for td/th tag: " + elementToString(container));
            }
        } // if

        // when something non-default should be specified the span values of this cell
        if (sColSpan != null && sColSpan.trim().length() > 0) td.setColSpan(colspan);
        if (sRowSpan != null && sRowSpan.trim().length() > 0) td.setRowSpan(rowspan);

        // a TH tag makes this a table header cell
        if (container.getTagName().equals("th"))
            td.setTableHeader(true);
        else
            td.setTableHeader(false);

        // list of attributes that the HtmlTableCell object extracts itself
        ArrayList excludeList = new ArrayList();
        // Spans are set through the cell setters above, so they are not copied as plain
        // attributes.
        excludeList.add("rowspan");
        excludeList.add("colspan");

        // get the attribute set from the element into the widget object
        setAttributes(td, container.getAttributes(), excludeList);

        // traverse the tree of nodes inside this element and look for child widgets
        parseChildWidgets(td, container);
    } // parseHtmlTableCell()

    /**
     * Caption text is direct text only and compressed; nested elements are reported and dropped.
     */
    private void parseHtmlTableCaption(HtmlTableCaption caption, Element container) throws OHtmlCParseException
    {
        // this tells us if the text originally contained HTML markup or plain-text
        boolean[] bEscaped = new boolean[1];

        // transfer the text of this HTML caption to this widget
        caption.setCaptionText(compressText(mergeTextNodes(container, bEscaped)));

        // get the attribute set from the element into the widget object
        setAttributes(caption, container.getAttributes(), null);

        // make sure entities are entitized internally
        caption.setAutoEscape(!bEscaped[0]);
    }

    // eliminate extra spaces outside of text
    private String compressText(String sText)
    {
        // since the HtmlParser class allows
        // configuring the text compression after
        // creating the object, this check is
        // required here from the inside of this method
        if (!isTextCompressed()) return sText;

        // holds the resulting compressed text
        StringBuffer sbResult = new StringBuffer();

        // keeps track of when a white space character was encountered
        boolean bWhiteSpaceEncountered = false;

        // remove the whitespace around the text in this element
        sText = sText.trim();

        // parse the string looking for consecutive whitespace characters
        for (int c = 0; c < sText.length(); c++)
        {
            // the current character being read from the string
            char ch = sText.charAt(c);

            // trim removes only characters up to U+0020, so other Unicode whitespace can remain at
            // either end, where a run still becomes one space. Example: "  a\n\t b " gives "a b".
            if (Character.isWhitespace(ch))
            {
                // a whitespace character was found, so the next time
                // a non-whitespace character is found, a single space
                // should replace the white spaces encountered thus far
                bWhiteSpaceEncountered = true;
            } // if
            else
            {
                // if a whitespace character was previously found and
                // this current character is not a whitespace character
                // then a single space should be added before this char
                if (bWhiteSpaceEncountered)
                {
                    // the whitespace characters were removed and replaced
                    // with a single whitespace character as was requested
                    sbResult.append(" ");

                    // make sure this replacement only happens once
                    bWhiteSpaceEncountered = false;
                } // if

                // add the current character to the result buffer
                sbResult.append(ch);
            } // if
        } // for

        // trailing whitespace that trim() left behind
        if (bWhiteSpaceEncountered)
        {
            // a single white space character is sufficient
            sbResult.append(" ");

            // not necessary, but keep it tidy
            bWhiteSpaceEncountered = false;
        } // if

        return sbResult.toString();
    } // compressText()

    /**
     * Escapes the five characters below, plus any character whose code is in the entities set,
     * which is written as a decimal reference: with 233 in the set, é becomes &#233;. bEscaped[0]
     * is reset first and set true if anything was replaced, so one flag array can serve several
     * calls. Works per UTF-16 char, so a character above U+FFFF is looked up as two surrogate
     * halves. The DOM has already decoded entities, so a source &amp; arrives as & and is escaped
     * again here.
     */
    private String entitizeText(String sText, boolean[] bEscaped)
    {
        // creates a new string buffer to store the possibly modified string in
        StringBuffer sbResult = new StringBuffer();

        // default value in case this some how got used without initializing it
        bEscaped[0] = false;

        // parse the string character-by-character looking for character entities
        for (int c = 0; c < sText.length(); c++)
        {
            // the current character being read from the string
            char ch = sText.charAt(c);

            // convert every occurrence of a non-breaking space into its entity reference
            if (ch == '\u00a0')
            {
                // replace this standard character with an entity reference
                sbResult.append("&nbsp;");

                // inform the calling code that this text needed escaped
                bEscaped[0] = true;
            } // if
            else if (ch == '"')
            {
                // replace this standard character with an entity reference
                sbResult.append("&quot;");

                // inform the calling code that this text needed escaped
                bEscaped[0] = true;
            } // if
            else if (ch == '&')
            {
                // replace this standard character with an entity reference
                sbResult.append("&amp;");

                // inform the calling code that this text needed escaped
                bEscaped[0] = true;
            } // if
            else if (ch == '<')
            {
                // replace this standard character with an entity reference
                sbResult.append("&lt;");

                // inform the calling code that this text needed escaped
                bEscaped[0] = true;
            } // if
            else if (ch == '>')
            {
                // replace this standard character with an entity reference
                sbResult.append("&gt;");

                // inform the calling code that this text needed escaped
                bEscaped[0] = true;
            } // if
            else if (m_stEntities.contains(new Integer(ch)))
            {
                // this character was found in the list of characters that need to be replaced with an entity reference
                sbResult.append("&#" + ((int) ch) + ";");

                // inform the calling code that this text needed escaped
                bEscaped[0] = true;
            } else
            {
                // this character does no need to be escaped, so leave it as it is
                sbResult.append(ch);
            } // if
        } // for

        return sbResult.toString();
    } // entitizeText()

    // merges the text nodes directly inside the given node into one entitized string;
    // any other child nodes are reported as ignored
    private String mergeTextNodes(Node node, boolean[] bEscaped)
    {
        // the text value of this node before possible set-aside
        StringBuffer sbText = new StringBuffer();

        // traverse the list of children of this node and merge the text nodes
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // this node is a text node that will be merged
            if (child.getNodeType() == Node.TEXT_NODE)
            {
                // CDATA sections and comments are not TEXT_NODE, so they fall to the warning
                // branch.
                sbText.append(child.getNodeValue());
            } // if
            else
            {
                printNodeInfo(NODE_IGNORED, child);
            } // if
        } // for

        // bEscaped reports whether the merged text contained characters
        // that were replaced with entity references
        return entitizeText(sbText.toString(), bEscaped);
    }

    /**
     * Copies each attribute not in excludeList; a null list copies everything. Values are escaped,
     * and the escape flag is discarded.
     */
    private void setAttributes(HtmlElement component, NamedNodeMap attributes, Collection excludeList)
    {
        // look through the attributes of this tag
        for (int i = 0; i < attributes.getLength(); i++)
        {
            // get an object representing the NAME/VALUE pair in the attributes list of this tag
            Attr attr = (Attr) attributes.item(i);

            // skip the attributes the widget object already extracted itself
            if (excludeList == null || !excludeList.contains(attr.getName()))
            {
                try
                {
                    // A value equal to its own name, as in checked="checked", becomes a boolean
                    // attribute. The match is case-sensitive, so checked="CHECKED" stays a plain
                    // attribute.
                    if (attr.getName().equals(attr.getValue()))
                        // an attribute whose value equals its name (e.g. checked="checked") is a boolean attribute
                        component.setBooleanAttribute(attr.getName(), true);
                    else
                        component.setAttribute(attr.getName(), entitizeText(attr.getValue(), new boolean[1]));
                }
                catch(HtmlWidgetRuntimeException e)
                {
                    e.printStackTrace();
                } // try-catch
            } // if
        } // for
    }

    /**
     * Whitespace-only nodes are skipped silently; every reported node is followed by a description
     * of its parent.
     */
    private void printNodeInfo(int nId, Node node)
    {
        if (nId == NODE_IGNORED)
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                System.out.println("\nWARNING - This element node was ignored: " + elementToString((Element) node));

                // this kind of node always has a parent, so go ahead and
                // print the information about the node's parent as well
                printNodeInfo(PARENT_NODE, node);
            } // if
            else
            {
                // nodes containing only whitespace are not worth a warning
                if (node.getNodeValue().trim().length() > 0)
                {
                    System.out.println("\nWARNING - This node was ignored: " + "\nnode-name: " + node.getNodeName() +
                            "\nnode-value: " + node.getNodeValue());

                    // this kind of node always has a parent, so go ahead and
                    // print the information about the node's parent as well
                    printNodeInfo(PARENT_NODE, node);
                } // if
            } // if
        } // if
        else if (nId == PARENT_NODE)
        {
            if (node.getParentNode().getNodeType() == Node.ELEMENT_NODE)
            {
                System.out.println("Parent element node: " + elementToString((Element) node.getParentNode()));
            } // if
            else
            {
                System.out.println("Parent node: " + "\nnode-name: " + node.getParentNode().getNodeName() +
                        "\nnode-value: " + node.getParentNode().getNodeValue());
            } // if
        } // if
    } // printNodeInfo()

    /**
     * Text for warnings and messages, e.g. "\ntag-name: input\nattributes: type=text, name=q".
     * Values appear as decoded by the DOM, without escaping.
     */
    public static final String elementToString(Element element)
    {
        // this holds a textual representation of the element's tag
        StringBuffer sbElementInfo = new StringBuffer();

        // get the tag-name connected to this element
        sbElementInfo.append("\ntag-name: " + element.getTagName());

        // get information about the attributes in this element's tag
        sbElementInfo.append("\nattributes: ");

        // the tree of attributes belonging to this element
        NamedNodeMap attributes = element.getAttributes();

        // when the attributes are looped, this is set to false immediately
        boolean bFirstAttribute = true;

        // add each attribute to the string buffer saved above
        for (int i = 0; i < attributes.getLength(); i++)
        {
            // pull the current attribute out of the attribute map
            Attr attribute = (Attr) attributes.item(i);

            // separate every attribute after the first with a comma
            if (bFirstAttribute)
                bFirstAttribute = false;
            else
                sbElementInfo.append(", ");

            // add the current attribute to the developer readable string buffer
            sbElementInfo.append(attribute.getName());
            sbElementInfo.append("=");
            sbElementInfo.append(attribute.getValue());
        } // for

        // return the string version of the
        // element currently being examined
        return sbElementInfo.toString();
    }

    public void setTextCompressed(boolean bCompressed)
    {
        m_bTextCompressed = bCompressed;
    }

    public boolean isTextCompressed()
    {
        return m_bTextCompressed;
    }

    /**
     * Expects a set of Integer codes such as parseNumbers returns; the set is kept by reference,
     * not copied.
     */
    public void setEntities(Set stEntities)
    {
        this.m_stEntities = stEntities;
    }

    public Set getEntities() {
        return m_stEntities;
    }

}
