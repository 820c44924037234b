/*
 * One wallet statement row, with every value (including the amount) kept as a String.
 */
package com.torrilin.models.walletstatement;

public class Statement {

    public String iWalletID, iUserID, eFlag, eAddedType, eAddedBy, tReson, tRemark, dCreatedAt, dAmount, tDisplayText;

}
