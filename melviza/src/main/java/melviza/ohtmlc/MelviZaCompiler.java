package melviza.ohtmlc;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import melviza.htmlwidget.HtmlContainerWidget;
import melviza.htmlwidget.HtmlControlWidget;
import melviza.htmlwidget.HtmlElement;
import melviza.htmlwidget.HtmlForm;
import melviza.htmlwidget.HtmlInput;
import melviza.htmlwidget.HtmlListBox;
import melviza.htmlwidget.HtmlOptionItem;
import melviza.htmlwidget.HtmlPushButton;
import melviza.htmlwidget.HtmlTable;
import melviza.htmlwidget.HtmlTableCaption;
import melviza.htmlwidget.HtmlTableCell;
import melviza.htmlwidget.HtmlTableRow;
import melviza.htmlwidget.HtmlTag;
import melviza.htmlwidget.HtmlText;
import melviza.htmlwidget.HtmlTextArea;
import melviza.htmlwidget.HtmlTextBox;
import melviza.htmlwidget.HtmlWidget;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.ohtmlc.exception.InvalidCompilerOptionException;
import melviza.ohtmlc.exception.OHtmlCParseException;

/**
 * Objective Html Compiler (ohtmlc).  
 * 
 */
public class MelviZaCompiler
{
    // The default charset to use if not specified.
	public static final String DEFAULT_CHARSET = "ISO-8859-1"; 
	
	// Tab levels
	public static final int TAB_CLASS_DECL = 0;				// Public class
	/**
	 * Several levels share a value; each value is the number of tab characters emitted.
	 */
	public static final int TAB_MEMBER_DECL = 1; 			// Public members
	public static final int TAB_CONSTRUCTOR_DECL = 1; 		// Public Constructor
	public static final int TAB_CONSTRUCTOR_PROPERTIES = 2;	// Inside Constructor declaration/implemenation
	public static final int TAB_HTMLWIDGET_INST = 2;		// Html Widget Instantiation line
	public static final int TAB_HTMLWIDGET_PROPERTIES = 2;	// Html Widget Properties (except instantiation)
	
	// Compiler options
	private CompilerOption  m_optOutput; 				     
	private CompilerOption  m_optForm; 
	private CompilerOption  m_optAbstract; 
	private CompilerOption  m_optPackage; 
	private CompilerOption  m_optExceptions; 
	private CompilerOption  m_optSignals; 
	private CompilerOption  m_optExtends;            
	private CompilerOption  m_optAccessLevel; 
	private CompilerOption  m_optImports; 
	private CompilerOption  m_optEntities;
	private CompilerOption  m_optUnicodes;
	private CompilerOption  m_optCharSet;
	private CompilerOption  m_optNoCompress;
	
	private String m_sHtmlFile;
	private String m_sClassName;
	/**
	 * Counter behind the generated local names obj1, obj2, and so on.
	 */
	private int	   m_nObjectId = 0;
	private Set    m_stUnicodes; 
	private Set    m_stMemberNames = new HashSet();	// a radio group's name is declared once
	
	/**
	 * Ohtmlc entry-point.
	 * @param args The command line args
	 */
	public static void main(String args[])
	{	
		// Too few arguments prints the usage text and returns without raising an error.
		if (args.length < CompilerOption.MANDATORY_ARGS)
		{
			printUsageInfo();	
			return;
		}
		
		HtmlParser          parser = new HtmlParser();
		MelviZaCompiler compiler = new MelviZaCompiler();
		
		try 
		{
			// Init and process the compiler options
			compiler.processCompilerOptions(args);
			
			// Check if we have a form 
			String formName = null;
			
			if (compiler.m_optForm.exists())
				formName = compiler.m_optForm.getOptionArg();
		
			// Check compression
			if (compiler.m_optNoCompress.exists())
				parser.setTextCompressed(false);
			else
				parser.setTextCompressed(true); 
			
			// Set entity numbers
			try
			{
				// Set the entity numbers for the parser
				parser.setEntities(CompilerOption.parseNumbers(compiler.m_optEntities.getOptionArgs()));
			}
			catch(NumberFormatException e)
			{
				System.out.println("Invalid entity number given: " + e.getMessage());
				return;
			}
			
			// Parse the HTML file
			HtmlForm form = parser.parseHtml(compiler.m_sHtmlFile, formName);

			// Set the unicode set
			try
			{
				// Try to convert the options into a Set of Integer objects representing the numbers
				compiler.setUnicodes(CompilerOption.parseNumbers(compiler.m_optUnicodes.getOptionArgs()));
			}
			catch(NumberFormatException e)
			{
				System.out.println("Invalid unicode number given: " + e.getMessage());
				return;
			}
			
			// Generate the source code
			String source = compiler.generateSourceCode(form);
			String filename = compiler.m_sClassName + ".java";
			String charset = DEFAULT_CHARSET;
			boolean toConsole = false;  /* Write code to the console window? */ 
				
		    // Figure our ouput options
		    if (compiler.m_optCharSet.exists())
		    	charset = compiler.m_optCharSet.getOptionArg();
		    	
			if (compiler.m_optOutput.exists())
			{
				// -output with an argument names the file; -output alone sends the code to the
				// console. Without the option, <classname>.java is written to the working
				// directory.
				if (compiler.m_optOutput.getOptionArg() != null)
					filename = compiler.m_optOutput.getOptionArg();
				else
				    toConsole = true;
			}
			
			// Output the file
			if (toConsole)
				System.out.println(source);
			else
			{
				// The false flag truncates an existing file instead of appending to it.
				try (FileOutputStream fout = new FileOutputStream(filename, false))
				{
					OutputStreamWriter writer = new OutputStreamWriter(fout, charset);
					
					writer.write(source,  0, source.length());
					writer.flush();
					writer.close();
				}
			}
		}
		catch (OHtmlCParseException e)
		{
			// Errors are reported on standard output and main returns normally.
			System.out.println("A parse exception has occured: " + e.getMessage());
		}
		catch (InvalidControlNameException e)
		{
			System.out.println("Invalid form element name: " + e.getMessage());
		}
		catch (Exception e)
		{
		    e.printStackTrace();	
		}
	}

	/**
	 * Prints the Html compiler usage/help.
	 */
	public static final void printUsageInfo()
	{
		System.out.println("Objective Html Compiler (ohtmlc) Usage: ");
    	System.out.println("> ohtmlc [options]+ htmlfile classname");
    	System.out.println("See the documentation for all the options.");
	}
	
	/**
	 * Processes the various compiler options.
	 * @param args
	 * @throws InvalidCompilerOptionException
	 */
	private void processCompilerOptions(String args[]) 
		throws InvalidCompilerOptionException
	{
		// The last two arguments are always the HTML file and the class name; all options come
		// before them, as in the usage line.
		m_sHtmlFile = args[args.length - 2];
		m_sClassName = args[args.length - 1];
		
		m_optOutput     = new CompilerOption("output", CompilerOption.OPTYPE_ZERO_ONE, CompilerOption.MANDATORY_ARGS, args); 
		m_optForm       = new CompilerOption("form", CompilerOption.OPTYPE_ONE, CompilerOption.MANDATORY_ARGS, args);
		m_optAbstract   = new CompilerOption("abstract", CompilerOption.OPTYPE_ZERO, CompilerOption.MANDATORY_ARGS, args);
		m_optPackage    = new CompilerOption("package", CompilerOption.OPTYPE_ONE, CompilerOption.MANDATORY_ARGS, args);
		m_optExceptions = new CompilerOption("exceptions", CompilerOption.OPTYPE_ONE_MANY, CompilerOption.MANDATORY_ARGS, args);
		m_optExtends    = new CompilerOption("extends", CompilerOption.OPTYPE_ONE, CompilerOption.MANDATORY_ARGS, args);
		m_optAccessLevel = new CompilerOption("accesslevel", CompilerOption.OPTYPE_ONE, CompilerOption.MANDATORY_ARGS, args);
		m_optImports = new CompilerOption("imports", CompilerOption.OPTYPE_ONE_MANY, CompilerOption.MANDATORY_ARGS, args);
		m_optEntities = new CompilerOption("entities", CompilerOption.OPTYPE_ONE_MANY, CompilerOption.MANDATORY_ARGS, args);
		m_optUnicodes = new CompilerOption("unicodes", CompilerOption.OPTYPE_ONE_MANY, CompilerOption.MANDATORY_ARGS, args);
		m_optCharSet = new CompilerOption("charset", CompilerOption.OPTYPE_ONE, CompilerOption.MANDATORY_ARGS, args);
		m_optNoCompress = new CompilerOption("nocompress", CompilerOption.OPTYPE_ZERO, CompilerOption.MANDATORY_ARGS, args);
	}
	
	/**
	 * Generates the code (grand mother method for generating specfic
	 * code).
	 * 
	 * @param form The top-level form of the HTML document (or form specified)
	 * @return The java code.
	 */
	private String generateSourceCode(HtmlForm form)
	{
		StringBuffer buffer  = new StringBuffer();
		
		// Generate the header comment and the package, if given.
		buffer.append("/**");
		buffer.append("\n * This file was auto-generated by ohtmlc.");
		buffer.append("\n */");
	
		if (m_optPackage.exists())
			buffer.append("\npackage " + m_optPackage.getOptionArg() + ";");
		
		// Generate the import statements
		generateImportList(buffer);

		// Generate the class declaration
		buffer.append("\n");
		generateClassDeclaration(buffer);
		buffer.append("\n{");

		// Generate the member declaration
		generateMemberDeclarations(form, buffer);
		
		buffer.append("\n");
		
		// Generate the constructor declaration
		generateConstructorDeclaration(buffer);
		// The brace is hard-coded at one tab to match TAB_CONSTRUCTOR_DECL.
		buffer.append("\n\t{");
		
		// Generate Form attributes
		generateHtmlElementAttributes(form, "this", generateTabs(TAB_CONSTRUCTOR_PROPERTIES), 
				  					  null, buffer);
		
		// Generate the code for all the child/deep widgets
		generateChildWidgetsCode(form, "this", buffer);
		
		// Generate the closing curly bracket
		buffer.append("\n\t}");
		buffer.append("\n}");
		
		return buffer.toString();
	}
	
	/**
	 * Generates the import statements.
	 * @param buffer
	 */
	private void generateImportList(StringBuffer buffer)
	{
		// Generate the default imports include the melviza.widget packages
		buffer.append("\nimport melviza.htmlwidget.*;");
		buffer.append("\nimport melviza.htmlwidget.exception.*;");
		
		// Go through all the user-specified imports
		Iterator it = m_optImports.getOptionArgs().iterator();
		
		while (it.hasNext())
		{
			buffer.append("\nimport ");
			buffer.append((String)it.next());
			buffer.append(";");
		}
	}
	
	/**
	 * Generates the class declaration.
	 * 
	 * @param buffer
	 */
	private void generateClassDeclaration(StringBuffer buffer)
	{
		String tabs = generateTabs(TAB_CLASS_DECL);
		
		buffer.append(tabs + "\n/**");
    	buffer.append(tabs + "\n * This class was auto-generated by ohtmlc.");
    	buffer.append(tabs + "\n */");
		buffer.append(tabs + "\npublic");
		
		if (m_optAbstract.exists())
        	buffer.append(" abstract");
        
        buffer.append(" class " + m_sClassName);
        buffer.append(" extends ");
       
        if (m_optExtends.exists())
        	buffer.append(m_optExtends.getOptionArg());
        else
        	buffer.append("HtmlForm");
	}

	/**
	 * Generates variable declarations.
	 * @param widget
	 * @param buffer
	 */
	private void generateMemberDeclarations(HtmlContainerWidget widget, StringBuffer buffer)
	{
		HtmlWidget item;
		// Walks the tree depth-first in document order, so nested widgets with ids or names also
		// become class members.
		ArrayList  arr = widget.getChildrenWidgets();
		Iterator   it = arr.iterator();
		String     varName;
		String     tabs = generateTabs(TAB_MEMBER_DECL);
		
		while (it.hasNext())
		{
			item = (HtmlWidget) it.next();
			varName = item.getAttribute("id");
			
			// Objects with IDs are declared as class members.
			// Objects without IDs are not, except for form controls, which are
			// declared under their name attribute. The id attribute takes precedence
			// over the name attribute.
			
			// Normal processing, id attribute == var name
			if (varName == null && 
			   (item instanceof HtmlControlWidget))
			   	varName = item.getAttribute("name");
			
			// If we have a varible name, we have to generate a member declaration 
			// for the html widget.
			if (varName != null && m_stMemberNames.add(varName))
			{
				// Reached only for the first widget carrying this name, because Set.add returns
				// false for a repeat. Controls sharing a name, such as a radio group, get one
				// field, typed from the first of them met in document order.
				buffer.append("\n");
				buffer.append(tabs);
				
				// The access level argument is inserted verbatim, e.g. "protected".
				if (m_optAccessLevel.exists())
					buffer.append (m_optAccessLevel.getOptionArg());
				else
					buffer.append("public");
				
				buffer.append(" ");
    				buffer.append(getClassName(item));
				buffer.append(" ");
				buffer.append(varName);
				buffer.append(";");
			}
	
			// Generate deep, crawl for other variables
			if (item instanceof HtmlContainerWidget)
				generateMemberDeclarations((HtmlContainerWidget)item, buffer);
		}
		
	}

	/**
	 * Generates the constructor declaration 
	 * @param buffer
	 */
	private void generateConstructorDeclaration(StringBuffer buffer)
	{
		String tabs = generateTabs(TAB_CONSTRUCTOR_DECL);
		
		// The generated constructor has no explicit super(...) call. The superclass, HtmlForm or
		// the one given by -extends, therefore needs an accessible no-arg constructor.
		buffer.append("\n" + tabs + "public ");
        buffer.append(m_sClassName);
        buffer.append("()");

        if (m_optExceptions.exists())
        {
        	buffer.append("\n" + tabs + "\tthrows ");
        	Collection arr = m_optExceptions.getOptionArgs();
        	
        	// Emits the separator before every name except the first, giving "throws A, B".
        	boolean first = true;
        	Iterator it = arr.iterator();
        	
			while (it.hasNext())
        	{
				if (first == true)
					first = false;
				else
					buffer.append(", ");
					
				buffer.append((String)it.next());
        	}
        }
	}
	
	/**
	 * Recursively generates code of all the container/control widgets.
	 * @param widget
	 * @param parentRef
	 * @param buffer
	 */
	private void generateChildWidgetsCode(HtmlContainerWidget widget, String parentRef, StringBuffer buffer)
	{
		HtmlWidget item;
		String     instName;
		String     currentRef;
		int		   nChildIndex = 0; 
		ArrayList  arr = widget.getChildrenWidgets();
		Iterator   it = arr.iterator(); 
		
		while (it.hasNext())
		{
			item = (HtmlWidget) it.next();

			if (item instanceof HtmlTableRow)
			{
				// Generate a table row
				instName = item.getAttribute("id");
				currentRef = parentRef + ".getTableRow(" + nChildIndex + ")";
				
				if (instName != null)
				{
					buffer.append("\n");
					buffer.append(generateTabs(TAB_HTMLWIDGET_INST ));
					buffer.append(instName);
					buffer.append(" = ");
					buffer.append(currentRef);
					buffer.append(";");
					// From here on, the row's properties and children go through the member field
					// rather than the accessor chain. Without an id the chain is kept, e.g.
					// this.getTableRow(0).getTableCell(2).
					currentRef = instName;
				}
			}
			else if (item instanceof HtmlTableCell)
			{
				// Generate a cell: an object reference if the id is given, current ref if no id
				instName = item.getAttribute("id");
				currentRef = parentRef + ".getTableCell(" + nChildIndex + ")";
				
				if (instName != null)
				{
					buffer.append("\n");
					buffer.append(generateTabs(TAB_HTMLWIDGET_INST));
					buffer.append(instName);
					buffer.append(" = ");
					buffer.append(currentRef);
					buffer.append(";");
					currentRef = instName;
				}
			}
			else
			{
				// Generate a regular HtmlContainerWidget or HtmlControlWidget instantiation
				currentRef = generateHtmlWidgetInstantiation(item, parentRef, buffer);
			}
			
			// Generate properties of the object
			generateHtmlWidgetProperties(item, currentRef, buffer);
			
			// If we have container, Recurse deep and generate child's children
			if (item instanceof HtmlContainerWidget)
				generateChildWidgetsCode((HtmlContainerWidget)item, currentRef, buffer);
			
			// Counts every child, not only rows or cells. The index passed to
			// getTableRow/getTableCell is therefore the child's position in its parent's list,
			// e.g. the third child gives getTableRow(2).
			++nChildIndex;
		}
	}	

	/**
	 * Generates the instantiation code for the given widget and returns the
	 * name of the variable referencing it.  This method is called by
	 * generateChildWidgetsCode only for widgets that are not HtmlTableCells
	 * or HtmlTableRows.
	 * 
	 * @param item
	 * @param parentRef
	 * @param buffer
	 * @return The variable name of the new instance
	 */
	private String generateHtmlWidgetInstantiation(HtmlWidget item, String parentRef, StringBuffer buffer)
	{
		String tabs = generateTabs(TAB_HTMLWIDGET_INST);
		String instName;
		boolean   bDeclare = false; 
		
		// Get the instance name
		instName = (String)item.getAttribute("id");
		
		if (instName == null && item instanceof HtmlControlWidget)
			instName = item.getAttribute("name");
			
		// These naming rules must match generateMemberDeclarations. An id, or a control's name,
		// becomes an assignment to the field declared there. Anything else gets a fresh local such
		// as obj3, which is declared inline. Controls sharing a name are all assigned to the one
		// field, so it ends up holding the last of them.
		if (instName == null)
		{
			bDeclare = true; 
			instName = getObjectRef();
		}
		
		// Instantiate
		buffer.append("\n\n");
		buffer.append(tabs);
		
		// Only generated local names need a type. Names taken from id or name refer to fields that
		// are already declared.
		if (bDeclare == true)
			buffer.append(getClassName(item) + " ");
			
		buffer.append(instName);
		buffer.append(" = new ");
		buffer.append(getClassName(item));
		buffer.append("(");
		buffer.append(parentRef);
		
		// Check for any special constructor args
		if (item instanceof HtmlControlWidget)
		{
			// The name attribute is passed to the constructor, which is why
			// generateHtmlWidgetProperties excludes it from the attribute setters.
			buffer.append(", \"");
			buffer.append(item.getAttribute("name"));		
			buffer.append("\"");
		}
		else if (item instanceof HtmlTag)
		{
			buffer.append(", \"");
			buffer.append(((HtmlTag)item).getTagName());	
			buffer.append("\"");
		}
		else if (item instanceof HtmlTable)
		{
			// Rows and columns are always written out, even when they hold default values.
			buffer.append(", ");

			// All the constructor args are passed, even if they are default
			buffer.append(((HtmlTable)item).getRows());
			buffer.append(", ");
			buffer.append(((HtmlTable)item).getColumns());
		}
		
		buffer.append(");");
		
		return instName;
	}
	
	/**
	 * Generates properties for the given HtmlWidget.
	 * 
	 * @param item The item container/control to define properties for
	 * @param varName The name of the reference to use
	 * @param buffer The string buffer 
	 */
	private void generateHtmlWidgetProperties(HtmlWidget item, String varName, StringBuffer buffer)
	{
		String tabs = generateTabs(TAB_HTMLWIDGET_PROPERTIES);
		// Attributes listed here are skipped by generateHtmlElementAttributes for this item.
		ArrayList excludeAttributes = new ArrayList();  

		// Exclude needed attributes
		if (item instanceof HtmlControlWidget)
			excludeAttributes.add("name");
			
		if (item instanceof HtmlInput)
			excludeAttributes.add("type");
		
		if (item instanceof HtmlTableCell)
		{
			// colspan and rowspan are generated through
			// setColSpan/setRowSpan below
			excludeAttributes.add("colspan");
			excludeAttributes.add("rowspan");
		}
		
		// Everyone has attributes 
		generateHtmlElementAttributes(item, varName, tabs, excludeAttributes, buffer);

		if (item instanceof HtmlContainerWidget)
		{
			HtmlContainerWidget container = (HtmlContainerWidget) item;
			
			// If from text, set it, otherwise, it'll be added as children...
			if (container.getChildrenCount() == 0 && 
				container.getText() != null)
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
		 		buffer.append(".setText(\"");
				buffer.append(escapeChars(container.getText()));
				buffer.append("\");");
				
		 		// Generate auto escape if HtmlWidget doesn't have default value
				if (container.isAutoEscape() == false)
				{
					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
			 		buffer.append(".setAutoEscape(false);");
				}
			}				
			
			// Handle table captions and cell spans
			if (container instanceof HtmlTable)
			{
				HtmlTable table = (HtmlTable) container;
					
				if (table.getCaptionText() != null)
				{
					HtmlTableCaption caption = table.getHtmlTableCaption();

					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
					buffer.append(".setCaptionText(\"");
					buffer.append(escapeChars(table.getCaptionText()));
					buffer.append("\");");
					
					// Generate attributes for the caption
					generateHtmlElementAttributes(caption, varName + ".getHtmlTableCaption()", tabs, null, buffer);
				}
			}
			else if (container instanceof HtmlTableCell)
			{
				HtmlTableCell cell = (HtmlTableCell) container;
				
				if (cell.isTableHeader())
				{
					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
					buffer.append(".setTableHeader(true);");
				}
			
				// A span of 1 is the default and is left out; colspan/rowspan are also excluded
				// from the plain attribute setters above.
				if (cell.getColSpan() > 1)
				{
					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
					buffer.append(".setColSpan(");
					buffer.append(cell.getColSpan());
					buffer.append(");");
				}
			
				if (cell.getRowSpan() > 1)
				{
					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
					buffer.append(".setRowSpan(");
					buffer.append(cell.getRowSpan());
					buffer.append(");");
				}
			}
		}
		else if (item instanceof HtmlText)
		{
			HtmlText text = (HtmlText) item;
			
			buffer.append("\n");
			buffer.append(tabs);
			buffer.append(varName);
	 		buffer.append(".setText(\"");
			buffer.append(escapeChars(text.getText()));
			buffer.append("\");");
			
	 		// Generate auto escape if HtmlWidget doesn't have default value
			if (text.isAutoEscape() == false)
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
		 		buffer.append(".setAutoEscape(false);");
			}
		}
		else if (item instanceof HtmlControlWidget)
		{
			HtmlControlWidget control = (HtmlControlWidget)  item;
			
			if (control.isAutoEscape() == false)
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
		 		buffer.append(".setAutoEscape(false);");
			}

			if (control.isAutoUpdate() == false)
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
		 		buffer.append(".setAutoUpdate(false);");
			}
			
			if (control instanceof HtmlTextArea)
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
		 		buffer.append(".setText(\"");
				buffer.append(escapeChars(((HtmlTextArea)control).getText()));
				buffer.append("\");");
			}
			else if (control instanceof HtmlListBox)
			{
				HtmlListBox listbox = (HtmlListBox) control;
				HtmlOptionItem  option;
				String lref;
				
				for (int i = 0; i < listbox.getNumberOfOptions(); ++i)
				{
					option = listbox.getOptionItem(i);
					
					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
					buffer.append(".addOption(\"");
					buffer.append(escapeChars(option.getValue()));
					buffer.append("\", \"");
					buffer.append(escapeChars(option.getOptionText()));
					buffer.append("\");");
					
					// Generate the individual attributes
					lref = varName + ".getOptionItem(" + i + ")";
					// The item's own exclusions were used by the call above, so the list is reused
					// here. Only "value" is skipped, because addOption already passes it.
					excludeAttributes.clear();
					excludeAttributes.add("value");
					generateHtmlElementAttributes(option, lref, tabs, excludeAttributes, buffer);
				}
			}
			else if (control instanceof HtmlTextBox)
			{
				if (((HtmlTextBox)control).isPassword())
				{
					buffer.append("\n");
					buffer.append(tabs);
					buffer.append(varName);
					buffer.append(".setPassword(true);");
				}
			}
			else if (control instanceof HtmlPushButton)
			{
				HtmlPushButton button = (HtmlPushButton) control;

				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
				buffer.append(".setButtonType(\"");
				buffer.append(button.getButtonType());
				buffer.append("\");");
			}
		}	
	}
	
	/**
	 * Generates the code for setting an attribute.
	 * 
	 * @param element The html element with attributes (of which HtmlWidget derives)
	 * @param varName The name of the HtmlWidget to use
	 * @param tabs The tabs to use
	 * @param excludeAttributes A list of attributes to exclude (name, type, etc...)
	 * @param buffer The string buffer to output.
	 */
	private void generateHtmlElementAttributes(HtmlElement element, String varName, 
											    String tabs, Collection excludeAttributes, StringBuffer buffer)
	 {
		// HashMap iteration order is unspecified, so the setter lines need not follow the
		// attribute order of the HTML source.
		HashMap map = element.getAttributes();
		Iterator it = map.keySet().iterator();
		String key;
		String value;
		
		while (it.hasNext())
		{
			key = (String)it.next();
			
			// Check if we're excluding this key 
			if (excludeAttributes != null &&
				excludeAttributes.contains(key))
				continue;
				
			value = (String) map.get(key);

			// If it's a binary attribute
			if (value == null)
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
				buffer.append(".setBooleanAttribute(\"");
				buffer.append(key);
				buffer.append("\", true);");
			}
			else
			{
				buffer.append("\n");
				buffer.append(tabs);
				buffer.append(varName);
				buffer.append(".setAttribute(\"");
				buffer.append(key);
				buffer.append("\", \"");
				buffer.append(escapeChars(value));
				buffer.append("\");");
			}
		}
	 }
	
	public String getObjectRef()
	{
		// Pre-increment makes the first generated name obj1. The counter lives as long as the
		// compiler instance, so names are unique within one generated class.
		return "obj" + (++m_nObjectId);
	}
	
	/**
	 * Gets the class name. (Stripped of any package information --
	 * Class.getName() returns the full package + class name).
	 * 
	 * @param widget The widget
	 * @return The simple class name
	 */
	public final static String getClassName(HtmlWidget widget)
	{
		String s = widget.getClass().getName();
		
		// lastIndexOf returns -1 when there is no package, so +1 gives 0 and the whole name is
		// kept. For example, "melviza.htmlwidget.HtmlTable" becomes "HtmlTable".
		return s.substring(s.lastIndexOf('.') + 1);
	}
	
    /**
     * Escapes all the escape characters in the text.
     * 
     * @param text The text to escape.
     * @return The new string with escape characters.
     */
    private String escapeChars(String text)
    {
        StringBuffer buffer = new StringBuffer();
        String temp;
        
        for (int i = 0; i < text.length(); ++i)
        {
        	// The text is placed inside a Java string literal in the generated source. A raw
        	// newline, quote or backslash would end the literal early or fail to compile, so each
        	// is written as its escape sequence.
        	if (text.charAt(i) == '\b')
        		buffer.append("\\b");
        	else if (text.charAt(i) == '\t')
        		buffer.append("\\t");
        	else if (text.charAt(i) == '\n')
        		buffer.append("\\n");
        	else if (text.charAt(i) == '\f')
        		buffer.append("\\f");
        	else if (text.charAt(i) == '\r')
        		buffer.append("\\r");
        	else if (text.charAt(i) == '\"')
        		buffer.append("\\\"");
        	else if (text.charAt(i) == '\'')
        		buffer.append("\\'");
        	else if (text.charAt(i) == '\\')
        		buffer.append("\\\\");
        	else if (m_stUnicodes.contains(new Integer(text.charAt(i))))
        	{
        		buffer.append("\\u");
        		
        		// The hex value may be less than 4 hex digits.  We need to make sure it's 4 hex digits
        		temp = Integer.toString(text.charAt(i), 16);
        		
        		if (temp.length() == 1)
        			temp = "000" + temp;
        		else if (temp.length() == 2)
        			temp = "00" + temp;
        		else if (temp.length() == 3)
        			temp = "0" + temp;
        			
        		buffer.append(temp);
        	}
        	else
        		buffer.append(text.charAt(i));
        }
        
        return buffer.toString();
    }	

    /**
     * Returns actual whitespace generated from tab levels.
     * @param tabNum The tab level
     * @return The actual whitespace
     */
    public final static String generateTabs(int tabNum)
    {
       // Level n yields n tab characters; 0 or a negative level yields an empty string.
       StringBuffer buffer = new StringBuffer();

       for (int i = 0; i < tabNum; ++i)
          buffer.append('\t');

       return buffer.toString();
    }

	/**
	 * Sets the unicode character set..
	 * @param unicodes
	 */
	public void setUnicodes(Set unicodes)
	{
		m_stUnicodes = unicodes;
	}
	
	/**
	 * Gets the unicode character set.
	 * @return The unicode character set
	 */
	public Set getUnicodes()
	{
		return m_stUnicodes;
	}
}
