package com.adventnet.snmp.snmp2;

/**
 * Stand-in for the PDU type of a commercial SNMP library that no registry serves. The program
 * names it only as the parameter type of PnmSnmpIF.receiveTrap and calls none of its members.
 */
public class SnmpPDU
{
}
