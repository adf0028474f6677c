/*
 * Struts action that hands each request to the MelviZaServlet. It puts a fresh EventResult in the
 * request and wraps any uploaded files. It then looks up the configured Action by path, lets the
 * servlet process it, and picks the forward named by the result or the action's default. Both a
 * form and a MelviZaServlet are required; without either, a ServletException is thrown.
 */
package melviza.struts;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import melviza.common.EventResult;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class MelviZaAction extends org.apache.struts.action.Action {
	public MelviZaAction() {
		super();
	}
	
	public ActionForward perform(ActionMapping mapping, ActionForm form, 
								 HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {
		// The action's own servlet is the ActionServlet that also holds the form
		GenericServlet servlet = getServlet();
		
		if(form != null) {
			if(servlet instanceof MelviZaServlet) {
				MelviZaServlet ohtml = (MelviZaServlet)servlet;
				// One key both stores the fresh EventResult and reads it back after processing, so
				// whatever processing sets under it decides the forward.
				String key = ohtml.getResult();
				
				if(ohtml.getDebug() >= 1) {
					servlet.log("MelviZaAction.perform::Setting a new EventResult object in the request as " + key);
				}
				
				// Stored before processing, so a null result afterwards means nothing chose a
				// forward.
				request.setAttribute(key, new EventResult());

				String path = ohtml.processPath(request);
					
				if(ohtml.getDebug() >= 1) {
					servlet.log("MelviZaAction.perform::Looking up the Action for the path " + path);
				}
					
				// Only multipart posts have a handler. Each FormFile is wrapped as a
				// StrutsUploadedFile under its field name, and the map goes into the request
				// before the action runs so that processing can see it.
				MultipartRequestHandler uploadHandler = form.getMultipartRequestHandler();
				if(uploadHandler != null) {
					HashMap files = new HashMap();
					Hashtable fileElements = uploadHandler.getFileElements();
					if(fileElements != null) {
						Enumeration en = fileElements.keys();
						while(en.hasMoreElements()) {
							String fileKey = (String)en.nextElement();
							FormFile formFile = (FormFile)fileElements.get(fileKey);
							StrutsUploadedFile uploadedFile = new StrutsUploadedFile();
							uploadedFile.setFormFile(formFile);
							files.put(fileKey, uploadedFile);
						}
					}
					request.setAttribute("ohtml.temp.uploadedfiles", files);
				}

				// A path with no configured action is not an error yet; it fails below only if no
				// result was set.
				Action action = ohtml.getActionMap().getAction(path);
							
				if(action != null) {
					if(ohtml.getDebug() >= 1) {
						servlet.log("MelviZaAction.perform::Action found and about to process");
					}
					
					ohtml.processMelviZaAction(action, request);
				} else {
					if(ohtml.getDebug() >= 1) {
						servlet.log("MelviZaAction.perform::Action not found for path " + path);
					}
				}
				
				// Reads the attribute again instead of reusing the local object, so a replacement
				// stored under the key during processing is honoured.
				EventResult eventResult = (EventResult)request.getAttribute(key);
				
				if(ohtml.getDebug() >= 1) {
					servlet.log("MelviZaAction.perform::Looking up the forward from the result returned " + eventResult.getResult());
				}
				
				// The result name comes first, then the action's default forward, and with neither
				// the request fails. For example, result "success" gives findForward("success"),
				// while a null result with default "view" gives findForward("view").
				if(eventResult.getResult() == null) {
					if(action == null) {
						throw new ServletException("No <ohtml-action> configured for the path " + path);
					}
					
					if(ohtml.getDebug() >= 1) {
						servlet.log("MelviZaAction.perform::Using default forward - " + action.getDefaultForward());
					}
					
					return (mapping.findForward(action.getDefaultForward()));
				} else {
					return (mapping.findForward(eventResult.getResult()));
				}
			} else {
				servlet.log("MelviZaAction.perform::The main servlet was not an instance of MelviZaServlet");
				throw new ServletException("Expected an instance of MelviZaServlet to be the main servlet controller!");
			}
		} else {
			servlet.log("MelviZaAction.perform::Expected an instance of an ActionForm object");
			throw new ServletException("Expected an ActionForm in the Action.perform() method!");
		}
	}
}
