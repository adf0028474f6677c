/*
 * Reads an XML configuration at startup and uses it to build HTML form objects, wire their signals
 * to slots, and run configured methods when a request arrives. Startup follows a fixed order: the
 * Struts ActionServlet initialises first, then the config path is chosen, then a Digester parse
 * fills a FormConfigMap and an ActionMap, and finally the Struts mappings are adjusted. At request
 * time, processMelviZaAction takes an Action from that map. It creates forms through
 * newFormInstance, links objects through connectObjects, invokes methods on objects held in the
 * HttpSession, and then updates a form from the request. The forms and callable objects are shared
 * between requests only through HttpSession attributes named in the configuration.
 */
package melviza.struts;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import melviza.htmlwidget.HtmlControlWidget;
import melviza.htmlwidget.HtmlForm;
import melviza.oms.ErrorHandler;
import melviza.oms.OMSObject;
import melviza.oms.exception.InvalidSignalException;
import melviza.oms.exception.InvalidSlotException;
import melviza.utils.HtmlUtils;

import org.apache.struts.action.ActionFormBean;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.digester.Digester;
import org.xml.sax.SAXException;

public class MelviZaServlet extends ActionServlet 
{
	/**
	 * Path of the configuration resource, relative to the web application root. initMelviZaParams
	 * replaces it only when the "ohtmlconfig" init parameter is non-blank.
	 */
	protected String m_sOHtmlConfigFile = "/WEB-INF/ohtml-config.xml";
	/**
	 * Holds the body text of the <ohtml-result> element. It keeps this default when that element
	 * is absent or its text is blank.
	 */
	protected String m_sResult = "ohtml.result";
	/**
	 * Set by the Digester through setFormConfigMap while configureMelviZa parses. It stays null
	 * when the configuration has no <ohtml-forms> element.
	 */
	protected FormConfigMap m_objFormConfigMap;
	/**
	 * Set by the Digester through setActionMap, keyed by each action's path. It stays null when
	 * the configuration has no <ohtml-actions> element.
	 */
	protected ActionMap m_objActionMap;


	/**
	 * 
	 * @throws javax.servlet.ServletException
	 */
	public void init() throws javax.servlet.ServletException
	{
		if (debug>=2)
			log("MelviZaServlet.init::Calling ActionServlet.init()");
		// The parent init must run first, because initMelviZa reads the Struts mappings that the
		// parent init loads.
		super.init();
		if (debug>=2)
			log("MelviZaServlet.init::Calling initMelviZaParams()");
		// Runs before configureMelviZa so that a custom config path from the init parameters is
		// the one that gets parsed.
		this.initMelviZaParams();
		if (debug>=2)
			log("MelviZaServlet.init::Calling configureMelviZa()");
		this.configureMelviZa();
		if (debug>=2)
			log("MelviZaServlet.init::Calling initMelviZa()");
		// Runs last, because it adds a form bean and edits the mappings the parent init created.
		this.initMelviZa();
	}
	protected void initMelviZaParams()
	{
		// A value such as "   " trims to an empty string, so the default path is kept; only
		// non-blank values override it.
		String sConfigFile = this.getServletConfig().getInitParameter("ohtmlconfig");
		if ((sConfigFile != null) && (sConfigFile.trim().length() > 0))
		{
			m_sOHtmlConfigFile = sConfigFile;
		}
	}
	/**
	 * Ignores null and blank values, keeping the current result.
	 * @param sResult
	 */
	public void setResult(String sResult)
	{
		// Digester RULE 1 calls this with the element's body text. An empty <ohtml-result/>
		// therefore leaves the current value unchanged.
		if ((sResult != null) && (sResult.trim().length() != 0))
		{
			m_sResult = sResult;
		}
	}
	/**
	 *
	 * @return String
	 */
	public String getResult() 
	{
		return m_sResult;
	}
	/**
	 *
	 * @param objFormConfigMap
	 */
	public void setFormConfigMap(FormConfigMap objFormConfigMap)
	{
		// Called by the Digester when </ohtml-forms> closes, with the fully populated map. Each
		// such element replaces any earlier map.
		m_objFormConfigMap = objFormConfigMap;
	}
	/**
	 *
	 * @return FormConfigMap
	 */
	public FormConfigMap getFormConfigMap()
	{
		return m_objFormConfigMap;
	}
	/**
	 *
	 * @param objActionMap
	 */
	public void setActionMap(ActionMap objActionMap)
	{
		// Called by the Digester when </ohtml-actions> closes. A later element of that kind
		// replaces the earlier map rather than merging with it.
		m_objActionMap = objActionMap;
	}
	/**
	 *
	 * @return ActionMap
	 */
	public ActionMap getActionMap()
	{
		return m_objActionMap;
	}
	/**
	 * 
	 * @throws javax.servlet.ServletException
	 */
	public void configureMelviZa() throws javax.servlet.ServletException
	{
		// These type arrays make the Digester convert an element's body text to boolean or int
		// before calling setErrorHandler or setOrder. Without them the setters would receive a
		// String.
		Class[] arrSetErrorHandlerParams = { Boolean.TYPE };
		Class[] arrSetUpdateOrderParams = { Integer.TYPE };
		int nDetail = 0;
		Digester objDigester = new Digester();
		// Pushing the servlet makes it the bottom of the Digester object stack. The top-level
		// setNext rules therefore call setFormConfigMap and setActionMap on this servlet.
		objDigester.push(this);
		try
		{
			// Example: detail = "2" gives Digester debug level 2. A missing parameter makes
			// parseInt(null) throw NumberFormatException, and any other non-numeric text throws
			// too; both are caught here and the level falls back to 0.
			nDetail = Integer.parseInt(this.getServletConfig().getInitParameter("detail"));
		}
		catch(Throwable e)
		{
			nDetail = 0;
		}
		objDigester.setDebug(nDetail);
		// Maps the DTD public identifier to the copy bundled on the classpath. Validation then
		// reads the DTD from the jar instead of resolving it elsewhere.
		objDigester.register(
			"-//Objective Html//DTD Objective Html Configuration 1.0//EN", this.getClass().getResource("/melviza/resources/ohtml-config_1_0.dtd").toString());
		// With validation on, a document that breaks the DTD raises a SAXException during parse,
		// which is turned into a ServletException below.
		objDigester.setValidating(true);
		//RULE 1: Set result
		objDigester.addCallMethod("ohtml-config/ohtml-result", "setResult", 0);
			//RULE 2: Create and set FormConfigMap which contains FormConfig objects as entries with key <name>
			objDigester.addObjectCreate("ohtml-config/ohtml-forms", 
					"melviza.struts.FormConfigMap");
			// setNext fires when the element ends, passing the finished FormConfigMap to the
			// object beneath it on the stack, which is this servlet.
			objDigester.addSetNext("ohtml-config/ohtml-forms", "setFormConfigMap", "melviza.struts.FormConfigMap");
						// Each <ohtml-form> creates a FormConfig and then adds it to the enclosing
						// FormConfigMap through addFormConfig. The map uses the form's <name> as
						// its key.
						objDigester.addObjectCreate("ohtml-config/ohtml-forms/ohtml-form", 
								"melviza.struts.FormConfig");
						objDigester.addSetNext("ohtml-config/ohtml-forms/ohtml-form", "addFormConfig", "melviza.struts.FormConfig");
						// Zero parameters means the setter receives the element's body text, so
						// <name>loginForm</name> calls setName("loginForm").
						objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/name", "setName", 0);
						objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/type", "setType", 0);
						//RULE 2.1: Create and set UpdateOrders for FormConfig
						objDigester.addObjectCreate("ohtml-config/ohtml-forms/ohtml-form/update-orders", 
							"melviza.struts.UpdateOrders");
						// The UpdateOrders object is attached to the FormConfig currently on top
						// of the stack, so it belongs to the <ohtml-form> that encloses it.
						objDigester.addSetNext("ohtml-config/ohtml-forms/ohtml-form/update-orders", 
							"setUpdateOrders", "melviza.struts.UpdateOrders");
									// Each <update-order> creates an UpdateOrder that is appended
									// to the enclosing UpdateOrders. newFormInstance later applies
									// them in that same order.
									objDigester.addObjectCreate("ohtml-config/ohtml-forms/ohtml-form/update-orders/update-order", 
										"melviza.struts.UpdateOrder");
									objDigester.addSetNext("ohtml-config/ohtml-forms/ohtml-form/update-orders/update-order", 
										"addUpdateOrder", "melviza.struts.UpdateOrder");
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/update-orders/update-order/name", "setName", 0);
									// The body text is converted to int before the call, so
									// <order>3</order> calls setOrder(3).
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/update-orders/update-order/order", "setOrder", 0, 
										arrSetUpdateOrderParams);
						//RULE 2.2: Create and set Connections for FormConfig
						objDigester.addObjectCreate("ohtml-config/ohtml-forms/ohtml-form/connections", 
							"melviza.struts.Connections");
						// Connections are attached to the enclosing FormConfig. newFormInstance
						// applies them once, with no request, when a form instance is built.
						objDigester.addSetNext("ohtml-config/ohtml-forms/ohtml-form/connections", 
							"setConnections", "melviza.struts.Connections");
									objDigester.addObjectCreate("ohtml-config/ohtml-forms/ohtml-form/connections/connection", 
										"melviza.struts.Connection");
									objDigester.addSetNext("ohtml-config/ohtml-forms/ohtml-form/connections/connection", 
										"addConnection", "melviza.struts.Connection");
									//RULE: Set properties for this Connection object for FormConfig
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/connections/connection/slot-obj", "setSlotObj", 0);
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/connections/connection/slot", "setSlot", 0);
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/connections/connection/signal-obj", "setSignalObj", 0);
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/connections/connection/signal", "setSignal", 0);
									// The body text is converted to boolean, so "true" calls
									// setErrorHandler(true). connectObjects then requires the slot
									// object to implement ErrorHandler.
									objDigester.addCallMethod("ohtml-config/ohtml-forms/ohtml-form/connections/connection/set-error-handler", "setErrorHandler", 0, 
										arrSetErrorHandlerParams);								
			//RULE 3: Create and set ActionMap which contains Action objects as entries with key <path>
			objDigester.addObjectCreate("ohtml-config/ohtml-actions", 
					"melviza.struts.ActionMap");
			// When </ohtml-actions> closes, the finished ActionMap is handed to setActionMap on
			// this servlet.
			objDigester.addSetNext("ohtml-config/ohtml-actions", "setActionMap", "melviza.struts.ActionMap");
						objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action", 
							"melviza.struts.Action");
						// Each <ohtml-action> creates an Action that is added to the ActionMap
						// through addAction. The map uses the action's <path> as its key.
						objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action", "addAction", "melviza.struts.Action");
						objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/path", "setPath", 0);
						// update-form names a session attribute. processMelviZaAction calls
						// updateData on the HtmlForm stored there, after the forms have been
						// created and the methods invoked.
						objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/update-form", "setUpdateForm", 0);
						objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/default-forward", "setDefaultForward", 0);
						//RULE 3.1: Create and set CreateForms for Action
						objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/create-forms", 
							"melviza.struts.CreateForms");
						// CreateForms belongs to the enclosing Action. processMelviZaAction walks
						// its CreateForm entries in document order.
						objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/create-forms", 
							"setCreateForms", "melviza.struts.CreateForms");
									objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form", 
										"melviza.struts.CreateForm");
									objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form", 
										"addCreateForm", "melviza.struts.CreateForm");
									//RULE: Set properties for this CreateForm object
									objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/name", "setName", 0);
									// session-ref is the HttpSession attribute name under which
									// the created form is stored, and from which it is read back.
									objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/session-ref", "setSessionRef", 0);
									// The condition text is only stored here. Its value ("always"
									// or "notexists") is checked at request time, and any other
									// value fails there.
									objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/condition", "setCondition", 0);
									//Create and set Connections for CreateForm
									objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections", 
										"melviza.struts.Connections");
									// These Connections belong to a CreateForm. They are applied
									// with the request, so the session-ref based slot and signal
									// lookups take effect.
									objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections", 
										"setConnections", "melviza.struts.Connections");
												objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection", 
													"melviza.struts.Connection");
												objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection", 
													"addConnection", "melviza.struts.Connection");
												//RULE: Set properties for this Connection object
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection/slot-session-ref", "setSlotSessionRef", 0);
												// The same setSlot and setSignal rules as form-level
												// connections, but the objects come from session-ref
												// elements instead of public field names.
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection/slot", "setSlot", 0);
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection/signal-session-ref", "setSignalSessionRef", 0);
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection/signal", "setSignal", 0);
												// Converts "true" or "false" to boolean, the same as
												// the form-level set-error-handler rule.
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/create-forms/create-form/connections/connection/set-error-handler", "setErrorHandler", 0, 
													arrSetErrorHandlerParams);								
						//RULE 3.2: Create and set InvokeMethods for Action
						objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/invoke-methods", 
							"melviza.struts.InvokeMethods");
						// InvokeMethods belongs to the enclosing Action. Its InvokeMethod entries
						// run after every create-form has been processed.
						objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/invoke-methods", 
							"setInvokeMethods", "melviza.struts.InvokeMethods");
									objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method", 
										"melviza.struts.InvokeMethod");
									objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method", 
										"addInvokeMethod", "melviza.struts.InvokeMethod");
									//RULE: Set properties for this InvokeMethod object
									objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/session-ref", "setSessionRef", 0);
									// The signature text is resolved to a Method at request time,
									// through HtmlUtils.identifyMethod, against the runtime class
									// of the session object.
									objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/method-signature", "setMethodSignature", 0);
									//RULE: Create and set MethodParams object for this Method
									objDigester.addObjectCreate("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/method-params", 
										"melviza.struts.MethodParams");
									// MethodParams collects the argument sources for one
									// InvokeMethod. Their document order decides which argument
									// position each one fills.
									objDigester.addSetNext("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/method-params", 
										"setMethodParams", "melviza.struts.MethodParams");														
												//RULE: Create and add MethodParam objects to the MethodParams object of this Method
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/method-params/request-param", "addRequestParam", 0);
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/method-params/session-param", "addSessionParam", 0);
												// request-obj passes the HttpServletRequest itself.
												// Its body text is still recorded through
												// addRequestObj.
												objDigester.addCallMethod("ohtml-config/ohtml-actions/ohtml-action/invoke-methods/invoke-method/method-params/request-obj", "addRequestObj", 0);
								        	
		// Resolved against the web application root, so the default path points into WEB-INF of
		// the deployed application.
		InputStream objConfigInput = this.getServletContext().getResourceAsStream(m_sOHtmlConfigFile);
		try
		{
			// Running the parse fires every rule registered above. When it returns, the form map,
			// the action map and the result have been set on this servlet.
			objDigester.parse(objConfigInput);
		}
		catch(SAXException objSaxE)
		{
			log("MelviZaServlet.configureMelviZa:: SAXException", objSaxE);
			throw new javax.servlet.ServletException("Could not parse the config file " + m_sOHtmlConfigFile + ": " + objSaxE.getMessage());
		}
		catch(IOException objIoE)
		{
			log("MelviZaServlet.configureMelviZa:: IOException", objIoE);
			throw new javax.servlet.ServletException("Could not parse the config file " + m_sOHtmlConfigFile + ": " + objIoE.getMessage());
		}
		finally
		{
			try
			{
				// Closing happens in the finally block, so the stream is released even when
				// parsing fails. A failure to close also raises a ServletException, and that
				// exception takes the place of any exception already being thrown from the catch
				// blocks.
				objConfigInput.close();
			}
			catch(IOException objIoE1)
			{
				log("MelviZaServlet.configureMelviZa:: IOException", objIoE1);
				throw new javax.servlet.ServletException("Could not close the config file " + m_sOHtmlConfigFile + ": " + objIoE1.getMessage());
			}
		}
	}
	/**
	 * Registers a dummy form bean and assigns it to MelviZaAction mappings that have no form name.
	 * @throws javax.servlet.ServletException
	 */
	public void initMelviZa() throws javax.servlet.ServletException
	{
		// A single shared form bean definition is registered under a fixed name, so that mappings
		// with no form of their own still have one to name.
		ActionFormBean objDummyBean = new ActionFormBean();
		objDummyBean.setName("ohtml.actionform.dummyform");
		objDummyBean.setType("melviza.struts.MelviZaForm");
		this.addFormBean(objDummyBean);
		try
		{
			ActionMapping objMapping = null;
			// Takes every path registered by the parent init so that each mapping can be checked.
			String[] arrPaths = mappings.findMappings();
			// The base class is loaded by name. isAssignableFrom then matches MelviZaAction itself
			// as well as any of its subclasses.
			Class objClass = Class.forName("melviza.struts.MelviZaAction");
			for (int i = 0; i < arrPaths.length; i++)
			{
				objMapping = mappings.findMapping(arrPaths[i]);
				// A mapping is changed only when all of these hold: its type is non-blank, that
				// class extends or is MelviZaAction, and its form name is null or blank. Example:
				// type melviza.struts.MelviZaAction with no name gets the dummy form; a mapping
				// that already names a form is left alone. A type that cannot be loaded throws
				// ClassNotFoundException, which aborts init.
				if ((objMapping.getType() != null) && (objMapping.getType().trim().length() > 0) && objClass.isAssignableFrom(Class.forName(objMapping.getType())) && ((objMapping.getName() == null) || (objMapping.getName().trim().length() == 0)))
				{
					// Uses the same name as the bean registered above, so Struts can resolve the
					// mapping's form to MelviZaForm.
					objMapping.setName("ohtml.actionform.dummyform");
					objMapping.setScope("request");	// an upload's handler must not stay in the session for later requests
				}
			}
		}
		catch(ClassNotFoundException objCnfE)
		{
			log("MelviZaServlet.initMelviZa:: ClassNotFoundException", objCnfE);
			throw new javax.servlet.ServletException("Could not find the specified class: " + objCnfE.getMessage());
		}
	}


	/**
	 *
	 * @param sFormName
	 * @return HtmlForm
	 */
	public HtmlForm newFormInstance(String sFormName) throws javax.servlet.ServletException
	{
		HtmlForm objHtmlForm = null;
		try
		{
			// Looks up the FormConfig whose <name> matches the requested form name in the map
			// built by configureMelviZa.
			FormConfig objFormConfig = this.getFormConfigMap().getFormConfig(sFormName);
			if (debug>=1)
				log("MelviZaServlet.newFormInstance::Looking up form type: " + objFormConfig.getType());
			Class objClass = Class.forName(objFormConfig.getType());
			if (debug>=1)
				log("MelviZaServlet.newFormInstance::Creating a new instance of the form: " + sFormName + ", type: " + objFormConfig.getType());
			// newInstance needs an accessible no-argument constructor. Without one,
			// InstantiationException or IllegalAccessException is thrown and turned into a
			// ServletException below.
			objHtmlForm = (HtmlForm)objClass.newInstance();
			//PROCESS UpdateOrder objects
			UpdateOrders objUpdateOrders = objFormConfig.getUpdateOrders();
			// <update-orders> is optional, so a form without it skips straight to its connections.
			if (objUpdateOrders != null)
			{
				Field objField = null;
				Object objFieldObj = null;
				Method objSetUpdateOrderMethod = null;
				Object[] arrUpdateOrderParams = new Object[1];
				for(Iterator itrUpdateOrders = objUpdateOrders.getUpdateOrders().iterator(); itrUpdateOrders.hasNext(); )
				{
					UpdateOrder objUpdateOrder = (UpdateOrder)itrUpdateOrders.next();
					if (debug>=1)
						log("MelviZaServlet.newFormInstance::Looking up form field: " + objUpdateOrder.getName());
					// getField finds only public fields, including inherited ones. A name that
					// does not match raises NoSuchFieldException and aborts building the form.
					objField = objClass.getField(objUpdateOrder.getName());
					if (debug>=1)
						log("MelviZaServlet.newFormInstance::Getting a reference to the form field: " + objUpdateOrder.getName());
					objFieldObj = objField.get(objHtmlForm);
					// A field holding null also fails this instanceof test and ends in the
					// ServletException below, as does a field holding some other type.
					if (objFieldObj instanceof HtmlControlWidget)
					{
						Class[] arrSetUpdateOrderParams = { Integer.TYPE };
						if (debug>=1)
							log("MelviZaServlet.newFormInstance::Getting a reference to the setUpdateOrder(int) method");
						// The setter is looked up on the widget's runtime class, so a subclass's
						// public setUpdateOrder(int) is the one invoked.
						objSetUpdateOrderMethod = objFieldObj.getClass().getMethod("setUpdateOrder", arrSetUpdateOrderParams);
						// Method.invoke needs an Object array, so the int order is boxed. One
						// array is reused across iterations because it is overwritten before each
						// call.
						arrUpdateOrderParams[0] = new Integer(objUpdateOrder.getOrder());
						if (debug>=1)
							log("MelviZaServlet.newFormInstance::Setting the update-order of " + objUpdateOrder.getName() + " to " + objUpdateOrder.getOrder());
						objSetUpdateOrderMethod.invoke(objFieldObj, arrUpdateOrderParams);
					}
					else
					{
						log("MelviZaServlet.newFormInstance::<name>" + objUpdateOrder.getName() + "</name> <== This member field was not a subclass of HtmlControlWidget");
						throw new javax.servlet.ServletException("Field " + objUpdateOrder.getName() + " was not a subclass of HtmlControlWidget");
					}
				}
			}
			//PROCESS Connection objects
			Connections objConnections = objFormConfig.getConnections();
			if (objConnections != null)
			{
				// The request argument is null here. As a result, connectObjects ignores every
				// session-ref setting and resolves objects only from the form's public fields or
				// the form itself.
				this.connectObjects(objHtmlForm, objConnections, null);
			}
			// The form comes back fully wired. Callers such as processMelviZaAction decide where
			// to store it.
			return objHtmlForm;
		}
		catch(ClassNotFoundException objCnfE)
		{
			log("MelviZaServlet.newFormInstance::The class for the form " + sFormName + " was not found", objCnfE);
			throw new javax.servlet.ServletException("The class for the form " + sFormName + " was not found: " + objCnfE.getMessage());
		}
		catch(InstantiationException objIeE)
		{
			log("MelviZaServlet.newFormInstance::Cannot instantiate the form " + sFormName, objIeE);
			throw new javax.servlet.ServletException("Cannot instantiate the form " + sFormName + ": " + objIeE.getMessage());
		}
		catch(IllegalAccessException objIaE)
		{
			log("MelviZaServlet.newFormInstance::Cannot access form " + sFormName, objIaE);
			throw new javax.servlet.ServletException("Cannot access form " + sFormName + ": " + objIaE.getMessage());
		}
		catch(NoSuchFieldException objNfE)
		{
			log("MelviZaServlet.newFormInstance::A field cannot be found in the form " + sFormName, objNfE);
			throw new javax.servlet.ServletException("A field cannot be found in the form " + sFormName + ": " + objNfE.getMessage());
		}
		catch(NoSuchMethodException objNsmE)
		{
			log("MelviZaServlet.newFormInstance::A method cannot be found in the form " + sFormName, objNsmE);
			throw new javax.servlet.ServletException("A method cannot be found in the form " + sFormName + ": " + objNsmE.getMessage());
		}
		catch(InvocationTargetException objItE)
		{
			log("MelviZaServlet.newFormInstance::A method cannot be invoked in the form " + sFormName, objItE);
			throw new javax.servlet.ServletException("A method cannot be invoked in the form " + sFormName + ": " + objItE.getMessage());
		}
		catch(SecurityException objSE)
		{
			log("MelviZaServlet.newFormInstance::A field cannot be accessed in the form " + sFormName, objSE);
			throw new javax.servlet.ServletException("A field cannot be accessed in the form " + sFormName + ": " + objSE.getMessage());
		}
		catch(InvalidSlotException objISlE)
		{
			log("MelviZaServlet.newFormInstance::Invalid slot", objISlE);
			throw new javax.servlet.ServletException("Invalid slot: " + objISlE.getMessage());
		}
		catch(InvalidSignalException objISiE)
		{
			log("MelviZaServlet.newFormInstance::Invalid slot", objISiE);
			throw new javax.servlet.ServletException("Invalid signal: " + objISiE.getMessage());
		}
	}
	/**
	 * Creates the configured forms, invokes the configured methods and updates the configured form for the action.
	 * @param objAction
	 * @param objRequest
	 * @throws javax.servlet.ServletException
	 */
	public void processMelviZaAction(Action objAction, HttpServletRequest objRequest) throws javax.servlet.ServletException
	{
		boolean bCreateForm = false;
		//PROCESS create-form objects
		CreateForms objCreateForms = objAction.getCreateForms();
		// getSession() creates a session when none exists, so the session attributes read and
		// written below always have a session to use.
		HttpSession objSession = objRequest.getSession();
		HtmlForm objHtmlForm = null;
		if (objCreateForms != null)
		{
			for(Iterator itrCreateForms = objCreateForms.getCreateForms().iterator(); itrCreateForms.hasNext(); )
			{
				CreateForm objCreateForm = (CreateForm)itrCreateForms.next();
				// Reset for each entry, so a decision made for one CreateForm never carries over
				// to the next.
				bCreateForm = false;
				// Only "always" and "notexists" are accepted. A null or any other condition goes
				// to the else branch, which throws and stops the whole action, including the
				// invoke-methods and the form update.
				if ((objCreateForm.getCondition() != null) && (objCreateForm.getCondition().equals("always") || objCreateForm.getCondition().equals("notexists")))
				{
					if ((objCreateForm.getCondition() != null) && objCreateForm.getCondition().equals("always"))
					{
						bCreateForm = true;		
					}
					else if ((objCreateForm.getCondition() != null) && objCreateForm.getCondition().equals("notexists"))
					{
						// With "notexists", a form is built only when nothing is stored yet under
						// session-ref. An existing form is kept across requests.
						if (objSession.getAttribute(objCreateForm.getSessionRef()) == null)
						{
							bCreateForm = true;
						}
					}
					//CREATE THE OBJECT BASED ON CONDITION ASSESSMENT
					if (bCreateForm)
					{
						if (debug>=1)
							log("MelviZaServlet.processMelviZaAction:: Creating form " + objCreateForm.getName());
						objHtmlForm = this.newFormInstance(objCreateForm.getName());
						if (debug>=1)
							log("MelviZaServlet.processMelviZaAction:: Setting the form in the request-session as " + objCreateForm.getSessionRef());
						// With "always", this replaces whatever was stored under the same
						// session-ref, so each request gets a freshly built form.
						objSession.setAttribute(objCreateForm.getSessionRef(), objHtmlForm);
					}
					else
					{
						if (debug>=1)
							log("MelviZaServlet.processMelviZaAction:: Form not created for action: " + objAction.getPath() + ", form: " + objCreateForm.getName());
					}
					//PROCESS Connection objects
					Connections objConnections = objCreateForm.getConnections();
					if (objConnections != null)
					{
						// The form is read back from the session, so the connections are applied
						// to the stored form whether or not it was created on this request. With
						// "notexists", an existing form therefore has these connections applied
						// again on every request.
						this.connectObjects((HtmlForm)objSession.getAttribute(objCreateForm.getSessionRef()), objConnections, objRequest);
					}
				}
				else
				{
					log("MelviZaServlet.processMelviZaAction:: " + 
						"<condition>" + objCreateForm.getCondition() + "</condition> <== The specified condition is not valid found in action " + objAction.getPath());
					throw new javax.servlet.ServletException("Could not process <create-form> directive, invalid <condition> specified: " + objCreateForm.getCondition());
				}
			}
		}
		//PROCESS invoke-method objects
		InvokeMethods objInvokeMethods = objAction.getInvokeMethods();
		if (objInvokeMethods != null)
		{
			for(Iterator itrInvokeMethods = objInvokeMethods.getInvokeMethods().iterator(); itrInvokeMethods.hasNext(); )
			{
				InvokeMethod objInvokeMethod = (InvokeMethod)itrInvokeMethods.next();
				// The target object is found only by session attribute name. It is often a form
				// stored by a create-form entry earlier in this same call.
				Object objCallableObject = objSession.getAttribute(objInvokeMethod.getSessionRef());
				if (objCallableObject != null)
				{
					if (debug>=1)
						log("MelviZaServlet.processMelviZaAction:: About to search for method with signature " + objInvokeMethod.getMethodSignature());
					Method objMethod = null;
					try
					{
						// Resolves the configured signature text to a Method on the object's
						// runtime class. A class named in the signature that cannot be loaded, or
						// a method that cannot be found, ends in one of the catches below.
						objMethod = HtmlUtils.identifyMethod(objCallableObject.getClass(), objInvokeMethod.getMethodSignature());
						Class[] arrParams = objMethod.getParameterTypes();
						// Has one slot per declared parameter. Slots that no configured source
						// fills stay null.
						Object[] arrArgs  = new Object[arrParams.length];
						//PROCESS all method params for this method
						MethodParams objMethodParams = objInvokeMethod.getMethodParams();
						MethodParam objCurrentParam = null;
						Iterator objItr = objMethodParams.getMethodParams().iterator();
						// Stops at whichever runs out first, the configured sources or the
						// parameter count. Example: a method with 2 parameters and 3 configured
						// sources ignores the third, and one source for 2 parameters leaves the
						// second argument null.
						for (int nArgsIndex = 0; objItr.hasNext() && (nArgsIndex < arrArgs.length); nArgsIndex++)
						{
							objCurrentParam = (MethodParam)objItr.next();
							// Sources are matched by the type string recorded by the MethodParams
							// adders. An unrecognised type leaves its argument null while still
							// taking its position.
							if (objCurrentParam.getType().equals("request-param"))
							{
								// When no request parameter has this name, a request attribute
								// with the same name is used instead, and that attribute may
								// itself be null.
								if (objRequest.getParameter(objCurrentParam.getValue()) == null)
								{
									if (debug>=1)
										log("MelviZaServlet.processMelviZaAction:: About to set a parameter from the request-attribute " + objCurrentParam.getValue() + ", value = " + objRequest.getAttribute(objCurrentParam.getValue()));
									arrArgs[nArgsIndex] = objRequest.getAttribute(objCurrentParam.getValue());
								}
								else
								{
									// Array parameters receive every value of a repeated request
									// parameter. Example: ids=1&ids=2 with an int[] parameter
									// passes both strings to HtmlUtils.convertFromStrings.
									if (arrParams[nArgsIndex].isArray())
									{
										if (debug>=1)
											log("MelviZaServlet.processMelviZaAction:: About to set an array parameter from the request-parameter " + objCurrentParam.getValue() + ", values = " + new ArrayList(Arrays.asList(objRequest.getParameterValues(objCurrentParam.getValue()))));
										arrArgs[nArgsIndex] = HtmlUtils.convertFromStrings(arrParams[nArgsIndex], objRequest.getParameterValues(objCurrentParam.getValue()));
									}
									else
									{
										if (debug>=1)
											log("MelviZaServlet.processMelviZaAction:: About to set a parameter from the request-parameter " + objCurrentParam.getValue() + ", value = " + objRequest.getParameter(objCurrentParam.getValue()));
										// Only the first value of the request parameter is used,
										// and it is converted to the declared parameter type by
										// HtmlUtils.convertFromString.
										arrArgs[nArgsIndex] = HtmlUtils.convertFromString(arrParams[nArgsIndex], objRequest.getParameter(objCurrentParam.getValue()));
									}
								}
							}
							else if (objCurrentParam.getType().equals("session-param"))
							{
								if (debug>=1)
									log("MelviZaServlet.processMelviZaAction:: About to set a parameter from the request-session " + objCurrentParam.getValue() + ", value = " + objRequest.getSession().getAttribute(objCurrentParam.getValue()));
								// The session attribute is passed as it is, with no conversion, so
								// its class must fit the parameter type.
								arrArgs[nArgsIndex] = objRequest.getSession().getAttribute(objCurrentParam.getValue());
							}
							else if (objCurrentParam.getType().equals("request-obj"))
							{
								if (debug>=1)
									log("MelviZaServlet.processMelviZaAction:: About to set the request object as a parameter");
								arrArgs[nArgsIndex] = objRequest;
							}
						}
						//INVOKE the method
						if (debug>=1)
							log("MelviZaServlet.processMelviZaAction:: About to invoke method " + objInvokeMethod.getMethodSignature());
						// Method.invoke throws IllegalArgumentException for a null argument in a
						// primitive parameter, or for one of the wrong type. That case is reported
						// here as incorrect arguments.
						objMethod.invoke(objCallableObject, arrArgs);
					}
					catch(ClassNotFoundException objCnfE)
					{
						log("MelviZaServlet.processMelviZaAction:: ClassNotFoundException", objCnfE);
						throw new javax.servlet.ServletException("Could not find a class in the method signature " + objInvokeMethod.getMethodSignature());
					}
					catch(NoSuchMethodException objNsmE)
					{
						log("MelviZaServlet.processMelviZaAction:: NoSuchMethodException", objNsmE);
						throw new javax.servlet.ServletException("Could not find the method with signature " + objInvokeMethod.getMethodSignature());
					}
					catch(SecurityException objSE)
					{
						log("MelviZaServlet.processMelviZaAction:: SecurityException", objSE);
						throw new javax.servlet.ServletException("Could not access method with signature " + objInvokeMethod.getMethodSignature());
					}
					catch(IllegalAccessException objIaE)
					{
						log("MelviZaServlet.processMelviZaAction:: IllegalAccessException", objIaE);
						throw new javax.servlet.ServletException("Could not access method with signature " + objInvokeMethod.getMethodSignature());
					}
					catch(IllegalArgumentException objIaE1)
					{
						log("MelviZaServlet.processMelviZaAction:: IllegalArgumentException", objIaE1);
						throw new javax.servlet.ServletException("Arguments incorrect for method with signature " + objInvokeMethod.getMethodSignature());
					}
					catch(InvocationTargetException objItE)
					{
						log("MelviZaServlet.processMelviZaAction:: InvocationTargetException", objItE);
						throw new javax.servlet.ServletException("InvocationTargetException for method with signature " + objInvokeMethod.getMethodSignature());
					}
				}
				else
				{
					// A missing target aborts the action. Methods invoked earlier in this loop
					// have already run, and the update-form step is skipped.
					log("MelviZaServlet.processMelviZaAction:: Could not find the object to invoke method from request-session " + objInvokeMethod.getSessionRef() + ", no method was invoked!");
					throw new javax.servlet.ServletException("Could not find the object to invoke method from request-session " + objInvokeMethod.getSessionRef());
				}
			}
		}
		//PROCESS form update to model
		if (objAction.getUpdateForm() != null)
		{
			// The update runs last, so it sees any form that create-form stored or replaced on
			// this same request.
			HtmlForm objUpdateForm = (HtmlForm)objSession.getAttribute(objAction.getUpdateForm());
			if (objUpdateForm != null)
			{
				if (debug>=1)
					log("MelviZaServlet.processMelviZaAction:: About to update the HtmlForm from request-session " + objAction.getUpdateForm());
				// The request is passed to the stored form's updateData, which takes the request
				// as its only argument.
				objUpdateForm.updateData(objRequest);
			}
			else
			{
				log("MelviZaServlet.processMelviZaAction:: Could not find the HtmlForm to update from request-session " + objAction.getUpdateForm() + ", no form was updated!");
				throw new javax.servlet.ServletException("Could not find the HtmlForm to update from request-session " + objAction.getUpdateForm());
			}
		}
	}
	/**
	 *
	 * @param objHtmlForm HtmlForm
	 * @param objConnections Connections
	 * @param objRequest HttpServletRequest
	 * @throws javax.servlet.ServletException
	 */
	public void connectObjects(HtmlForm objHtmlForm, Connections objConnections, HttpServletRequest objRequest) throws javax.servlet.ServletException
	{
		try
		{
			HttpSession objSession = null;
			// The session is fetched only when there is a request. Every later use of objSession
			// is guarded by the same objRequest != null check.
			if (objRequest != null)
			{
				objSession = objRequest.getSession();
			}
			// Uses the runtime class, so the public fields of form subclasses can be named as slot
			// or signal objects.
			Class objClass = objHtmlForm.getClass();
			Field objField = null;
			Object objFieldObj = null;
			for(Iterator itrConnections = objConnections.getConnections().iterator(); itrConnections.hasNext(); )
			{
				Connection objConnection = (Connection)itrConnections.next();
				OMSObject objSlotObj = null, objSignalObj = null;
				/*-- ASSESS SLOT OBJ --*/
				if ((objConnection.getSlotObj() != null) &&
					(objConnection.getSlotObj().trim().length() != 0) &&
					!(objConnection.getSlotObj().trim().equals("this")))
				{
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Looking up slot object: " + objConnection.getSlotObj());
					// A non-blank slot-obj other than "this" must name a public field of the form
					// whose value is an OMSObject. A null value or any other type throws.
					objField = objClass.getField(objConnection.getSlotObj());
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Getting a reference to the slot object: " + objConnection.getSlotObj());
					objFieldObj = objField.get(objHtmlForm);
					if (objFieldObj instanceof OMSObject)
					{
						objSlotObj = (OMSObject)objFieldObj;
					}
					else
					{
						log("MelviZaServlet.connectObjects::<slot-obj>" + objConnection.getSlotObj() + "</slot-obj> <== This member field was not a subclass of OMSObject");
						throw new javax.servlet.ServletException("Field " + objConnection.getSlotObj() + " was not a subclass of OMSObject");
					}
				}
				else
				{
					//USE the current HtmlForm 
					objSlotObj = objHtmlForm;
				}
				// A session reference is checked after slot-obj and overrides it whenever both are
				// set. Example: slot-obj "btn" plus slot-session-ref "cart" connects the slot on
				// the session's "cart" object.
				if ((objRequest != null) &&
					(objConnection.getSlotSessionRef() != null) &&
					(objConnection.getSlotSessionRef().trim().length() != 0)) 
				{
					if (objConnection.getSlotSessionRef().trim().equals("this"))
					{
						objSlotObj = objHtmlForm;
					}
					else
					{
						// A session reference must resolve to a non-null OMSObject. Otherwise the
						// whole connection run stops with a ServletException.
						objFieldObj = objSession.getAttribute(objConnection.getSlotSessionRef());
						if (objFieldObj == null)
						{
							log("MelviZaServlet.connectObjects::<slot-session-obj>" + objConnection.getSlotSessionRef() + "</slot-session-obj> <== This object was not found in request-session");
							throw new javax.servlet.ServletException("Reference to slot object not found in request-session: " + objConnection.getSlotSessionRef());
						}
						else if (objFieldObj instanceof OMSObject)
						{
							objSlotObj = (OMSObject)objFieldObj;
						}
						else
						{
							log("MelviZaServlet.connectObjects::<slot-session-obj>" + objConnection.getSlotSessionRef() + "</slot-session-obj> <== This object is not a subclass of OMSObject");
							throw new javax.servlet.ServletException("The object in the request-session " + objConnection.getSlotSessionRef() + " was not a subclass of OMSObject");
						}
					}
				}
				// This only logs at debug level 1 or above that the form itself was chosen. It has
				// no effect on the connection.
				if (objSlotObj == objHtmlForm)
				{
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Identified the current HtmlForm object as the slot object");
				}
				/*-- ASSESS SIGNAL OBJ --*/
				if ((objConnection.getSignalObj() != null) &&
					(objConnection.getSignalObj().trim().length() != 0) &&
					!(objConnection.getSignalObj().trim().equals("this")))
				{
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Looking up signal object: " + objConnection.getSignalObj());
					// Resolved exactly like the slot object: a public field of the form, the form
					// itself, or a session reference that takes precedence.
					objField = objClass.getField(objConnection.getSignalObj());
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Getting a reference to the signal object: " + objConnection.getSignalObj());
					objFieldObj = objField.get(objHtmlForm);
					if (objFieldObj instanceof OMSObject)
					{
						objSignalObj = (OMSObject)objFieldObj;
					}
					else
					{
						log("MelviZaServlet.connectObjects::<signal-obj>" + objConnection.getSignalObj() + "</signal-obj> <== This member field was not a subclass of OMSObject");
						throw new javax.servlet.ServletException("Field " + objConnection.getSignalObj() + " was not a subclass of OMSObject");
					}
				}
				else
				{
					//USE the current HtmlForm 
					objSignalObj = objHtmlForm;
				}
				if ((objRequest != null) &&
					(objConnection.getSignalSessionRef() != null) &&
					(objConnection.getSignalSessionRef().trim().length() != 0)) 
				{
					if (objConnection.getSignalSessionRef().trim().equals("this"))
					{
						objSignalObj = objHtmlForm;
					}
					else
					{
						objFieldObj = objSession.getAttribute(objConnection.getSignalSessionRef());
						if (objFieldObj == null)
						{
							log("MelviZaServlet.connectObjects::<signal-session-obj>" + objConnection.getSignalSessionRef() + "</signal-session-obj> <== This object was not found in request-session");
							throw new javax.servlet.ServletException("Reference to signal object not found in request-session: " + objConnection.getSignalSessionRef());
						}
						else if (objFieldObj instanceof OMSObject)
						{
							objSignalObj = (OMSObject)objFieldObj;
						}
						else
						{
							log("MelviZaServlet.connectObjects::<signal-session-obj>" + objConnection.getSignalSessionRef() + "</signal-session-obj> <== This object is not a subclass of OMSObject");
							throw new javax.servlet.ServletException("The object in the request-session " + objConnection.getSignalSessionRef() + " was not a subclass of OMSObject");
						}
					}
				}
				// This only logs at debug level; the signal object is already fixed at this point.
				if (objSignalObj == objHtmlForm)
				{
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Identified the current HtmlForm object as the signal object");
				}
				/*-- CHECK AND CONNECT */
				if (objConnection.getErrorHandler())
				{
					// Error-handler connections require the slot object to implement ErrorHandler.
					// The check happens before connecting, so a failure leaves this connection
					// unmade, while earlier connections in the loop stay in place.
					if (!(objSlotObj instanceof ErrorHandler))
					{
						// The message names the slot-obj field when one was configured, and
						// otherwise the slot session reference.
						log("MelviZaServlet.connectObjects::Expected the slot object " + (objConnection.getSlotObj() != null ? objConnection.getSlotObj() : objConnection.getSlotSessionRef()) + " to implement the ErrorHandler interface!");
						throw new javax.servlet.ServletException("The slot object " + (objConnection.getSlotObj() != null ? objConnection.getSlotObj() : objConnection.getSlotSessionRef()) + " does not implement the ErrorHandler interface, cannot set as error handler!");
					}
					else
					{
						if (debug>=1)
							log("MelviZaServlet.connectObjects::Connecting - " +
								"slot:" + objConnection.getSlot() + 
								", signal: " + objConnection.getSignal() + 
								", error-hander: yes");
						// The slot object is passed twice, once as the owner of the slot and once
						// as the ErrorHandler given to slot().
						OMSObject.connect(objSlotObj.slot(objConnection.getSlot(), (ErrorHandler)objSlotObj), objSignalObj.signal(objConnection.getSignal()));
					}
				}
				else
				{
					if (debug>=1)
						log("MelviZaServlet.connectObjects::Connecting - " +
							"slot:" + objConnection.getSlot() + 
							", signal: " + objConnection.getSignal() + 
							", error-hander: no");
					// Connects the named slot of the slot object to the named signal of the signal
					// object. Slot or signal names that are not valid raise InvalidSlotException
					// or InvalidSignalException.
					OMSObject.connect(objSlotObj.slot(objConnection.getSlot()), objSignalObj.signal(objConnection.getSignal()));
				}
			}
		}
		catch(IllegalAccessException objIaE)
		{
			log("MelviZaServlet.connectObjects::Cannot access an object", objIaE);
			throw new javax.servlet.ServletException("Cannot access an object: " + objIaE.getMessage());
		}
		catch(NoSuchFieldException objNfE)
		{
			log("MelviZaServlet.connectObjects::A field cannot be found", objNfE);
			throw new javax.servlet.ServletException("A field cannot be found: " + objNfE.getMessage());
		}
	}
	/**
	 *
	 * @return String
	 */
	public java.lang.String processPath(HttpServletRequest objRequest) 
	{
		// Delegates directly to ActionServlet, so the path extraction is the parent's unchanged
		// behaviour.
		return super.processPath(objRequest);
    }    
}
