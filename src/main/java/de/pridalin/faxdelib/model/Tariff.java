/*
 * Converts tariff plans between a fixed number, a short letter code and a display name. The two
 * getTariff lookups turn outside values into constants and fall back to UNKNOWN, while getValue,
 * getCode and getName go the other way.
 */
package de.pridalin.faxdelib.model;

public enum Tariff
{
	UNKNOWN(-1),
	BROADCAST(0),
	QSIGNSILVER(1),
	QSIGNGOLD(2),
	QSIGNPLATIN(3),
	BASIC(4),
	PRO(5),
	LIGHT(9),
	LIGHTMONTHLY(86),
	LIGHTANNUAL(87),
	MOBILE(678),
	PRIVAT(22),
	BUSINESS(23),
	BUSINESSMONTHLY(88),
	BUSINESSANNUAL(89),
	SUPER(24),
	XETF(25),	
	FAXSERVER(26),
	FINE(33);
	
	/**
	 * Scans values() in declaration order and returns the first match. The numbers are not
	 * contiguous, so 87 gives LIGHTANNUAL while 7 gives UNKNOWN.
	 */
	public static Tariff getTariff(int value)
	{
		for(Tariff tariff : Tariff.values())
		{
			if(tariff.getValue() == value) return tariff;
		}
		return UNKNOWN;
	};
	public static Tariff getTariff(String code)
	{
		// Inverse of getCode for the plan codes. Any other string gives UNKNOWN, and a null code
		// throws NullPointerException from the String switch.
		switch(code)
		{
		case "V1":
			return QSIGNSILVER;
		case "V2":
			return QSIGNGOLD;
		case "V3":
			return QSIGNPLATIN;
		case "V4":
			return BASIC;
		case "V5":
			return PRO;		
		case "L":
			return LIGHT;
		case "L2":
			return LIGHTMONTHLY;
		case "L3":
			return LIGHTANNUAL;
		case "I":
			return MOBILE;
		case "P":
			return PRIVAT;		
		case "B":
			return BUSINESS;
		case "B2":
			return BUSINESSMONTHLY;
		case "B3":
			return BUSINESSANNUAL;		
		case "S":
			return SUPER;
		case "X":
			return XETF;		
		case "":
			return FAXSERVER;
		case "F":
			return FINE;
		default:
			return UNKNOWN;		
		}
	};
		
	private int mValue;
	
	Tariff(int value)
	{
		this.mValue = value;		
	}
	
	public int getValue(){ return this.mValue; }
	
	public String getName()
	{
		// Monthly and annual variants share the name of their base plan, so a name cannot be
		// turned back into one constant.
		switch(this)
		{
		case BROADCAST:
			return "Easy Broadcast";
		case QSIGNSILVER:
			return "QSIGN Silber";
		case QSIGNGOLD:
			return "QSIGN Gold";
		case QSIGNPLATIN:
			return "QSIGN Platin";
		case BASIC:
			return "Easy Basic";
		case PRO:
			return "Easy Pro";
		case LIGHT:
		case LIGHTMONTHLY:
		case LIGHTANNUAL:
			return "Easy Light";
		case MOBILE:
			return "Mobile";
		case PRIVAT:
			return "Easy Privat";
		case BUSINESS:
		case BUSINESSMONTHLY:
		case BUSINESSANNUAL:
			return "Easy Business";
		case SUPER:
			return "Easy Super";
		case XETF:
			return "XETF / XML";
		case FAXSERVER:
			return "Faxserver";
		case FINE:
			return "Easy Fine";
		default:
			return "Unknown";
		}
	}
	
	public String getCode()
	{
		switch(this)
		{
		case BROADCAST:
			return "BROADCAST";
		case QSIGNSILVER:
			return "V1";
		case QSIGNGOLD:
			return "V2";
		case QSIGNPLATIN:
			return "V3";
		case BASIC:
			return "V4";
		case PRO:
			return "V5";
		case LIGHT:
			return "L";
		case LIGHTMONTHLY:
			return "L2";
		case LIGHTANNUAL:
			return "L3";
		case MOBILE:
			return "I";
		case PRIVAT:
			return "P";
		case BUSINESS:
			return "B";
		case BUSINESSMONTHLY:
			return "B2";
		case BUSINESSANNUAL:
			return "B3";
		case SUPER:
			return "S";
		case XETF:
			return "X";
		case FAXSERVER:
			return "";
		case FINE:
			return "F";
		// UNKNOWN lands here, and getTariff(String) maps "N" back to UNKNOWN through its default.
		default:
			return "N";
		}
	}
}
