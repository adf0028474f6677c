/*
 * Binds an uploaded file to a form control. On submit it looks up this control's name in an upload
 * map held as a request attribute and stores the matching file. When the control is visible and
 * enabled, it also emits a data-submitted signal carrying the file name.
 */
package melviza.htmlwidget;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import melviza.common.UploadedFile;
import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;

public class HtmlFileInput extends HtmlInput
{
	// Protected Variables
	protected UploadedFile m_objUploadedFile;

	// Constructors
	public HtmlFileInput(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, "file", false);
	}

	// Public Methods
	public UploadedFile getUploadedFile()
	{
		return m_objUploadedFile;
	}

	public void updateData(HttpServletRequest objRequest)
	{
		// The map comes from a request attribute filled before this call. If the map is absent,
		// the lookup is skipped and the file stays null.
		HashMap LHmFiles = (HashMap)objRequest.getAttribute("ohtml.temp.uploadedfiles");
		UploadedFile LObjFile = null;

		if( LHmFiles != null )
			LObjFile = (UploadedFile)LHmFiles.get(getName());

		// A missing map or a missing entry returns here, so the file from an earlier submission is
		// kept.
		if( LObjFile == null )
			return;

		m_objUploadedFile = LObjFile;

		if( isVisible() && !isDisabled() )
			OMSObject.emit(dataSubmitted(LObjFile.getFileName()));
	}
}
