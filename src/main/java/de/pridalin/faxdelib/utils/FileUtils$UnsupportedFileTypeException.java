package de.pridalin.faxdelib.utils;

/*
 * class UnsupportedFileTypeException
 * 
 * Exception for an unsupported file type.
 * */
public class FileUtils$UnsupportedFileTypeException extends Exception {
		
}
