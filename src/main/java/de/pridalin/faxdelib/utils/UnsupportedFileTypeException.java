package de.pridalin.faxdelib.utils;

/*
 * class UnsupportedFileTypeException
 * 
 * Exception for an unsupported file type.
 * */
public class UnsupportedFileTypeException extends Exception {
		
}
