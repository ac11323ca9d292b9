/*
 * Checked exception that carries an optional numeric code and subCode plus a detail string. code
 * stays -999 and subCode stays 0 unless the three-argument constructor sets them.
 */
package de.pridalin.faxdelib.service;

public class ServiceException extends Exception 
{
	private static final long serialVersionUID = 4664456874499611217L;
	
	public int code = -999;
	public int subCode = 0;
	public String detail;
	
	public ServiceException(String message)
	{
		super(message);
	}
	public ServiceException(String message, int code, int subCode)
	{
		super(message);
		this.code = code;
		this.subCode = subCode;
	}
	public ServiceException(String message, String detail) 
	{
		super(message);
		this.detail = detail;
	}
}
