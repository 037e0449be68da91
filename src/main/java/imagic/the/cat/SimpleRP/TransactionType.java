/*
 * Lists the two kinds of transaction: PURCHASE and SALE.
 */
package imagic.the.cat.SimpleRP;

public enum TransactionType {PURCHASE, SALE}
