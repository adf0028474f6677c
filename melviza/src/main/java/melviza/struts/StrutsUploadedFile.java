/*
 * Adapts a Struts FormFile to the UploadedFile interface by forwarding every call to it. With no
 * FormFile set, getters return null or 0, and setters and destroy do nothing. MelviZaAction
 * creates one per uploaded field and attaches the file through the protected setter.
 */
package melviza.struts;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import melviza.common.UploadedFile;

import org.apache.struts.upload.FormFile;

public class StrutsUploadedFile implements UploadedFile {
	protected FormFile m_objFormFile;
	
	public StrutsUploadedFile() {
		super();
	}
	
	public FormFile getFormFile() {
		return m_objFormFile;
	}
	
	/**
	 * Protected, so only this package and subclasses can attach the file. MelviZaAction sets it
	 * right after construction.
	 */
	protected void setFormFile(FormFile file) {
		m_objFormFile = file;
	}
	
	public String getContentType() {
		if(m_objFormFile != null) {
			return m_objFormFile.getContentType();
		}
		return null;
	}

	public void setContentType(String contentType) {
		if(m_objFormFile != null) {
			m_objFormFile.setContentType(contentType);
		}
	}

	public int getFileSize() {
		if(m_objFormFile != null) {
			return m_objFormFile.getFileSize();
		}
		return 0;
	}

	public void setFileSize(int fileSize) {
		if(m_objFormFile != null) {
			m_objFormFile.setFileSize(fileSize);
		}
	}

	public String getFileName() {
		if(m_objFormFile != null) {
			return m_objFormFile.getFileName();
		}
		return null;	
	}

	public void setFileName(String fileName) {
		if(m_objFormFile != null) {
			m_objFormFile.setFileName(fileName);
		}
	}

	/**
	 * Returns null rather than throwing when no FormFile is set, so callers must check for null.
	 */
	public InputStream getInputStream() throws FileNotFoundException, IOException {
		if(m_objFormFile != null) {
			return m_objFormFile.getInputStream();
		}
		return null;
	}

	/**
	 * Forwards to FormFile.destroy, which discards the upload's stored content. The reference is
	 * not cleared, so later calls still reach the destroyed file.
	 */
	public void destroy() {
		if(m_objFormFile != null) {
			m_objFormFile.destroy();
		}
	}	
}
