/*
 * Contract for an uploaded file: its content type, size and name as settable properties, a stream
 * to read its contents, and a destroy call.
 */
package melviza.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public interface UploadedFile
{
	public void setContentType(String sContentType);

	public String getContentType();

	public void setFileSize(int nFileSize);

	public int getFileSize();

	public void setFileName(String sFileName);

	public String getFileName();

	public InputStream getInputStream() throws FileNotFoundException, IOException;
	
	public void destroy();
}
