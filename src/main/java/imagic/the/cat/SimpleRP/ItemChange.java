/*
 * Tracks one item's market state as named integers: a base price, a derived true price, and
 * purchase and sale counters that both start at 1000. Purchases and sales raise the counters,
 * updatePrice rescales the base price by their ratio into true_price, and getPrice reads that
 * stored result.
 */
package imagic.the.cat.SimpleRP;

import java.util.HashMap;
import java.util.Map;

public class ItemChange extends HashMap<String, Integer>
{
	private static final long serialVersionUID = 1L;
	public ItemChange() { super(); }
	public ItemChange(Map<String, Integer> map) { super(); this.putAll(map); }
	
	public ItemChange(Integer basic_price)
	{
		super();
		this.put("price", basic_price);
		this.put("true_price", basic_price);
		this.put("purchased", 1000);
		this.put("sold", 1000);
	}
	
	public int getPrice()
	{
		int price = this.get("true_price");
		if(price <= 0)
			price = 1;
		return price;
	}
	
	public void updatePrice()
	{
		// The base price is never changed here, only scaled. For example, price 10 with 1500
		// purchased and 1000 sold gives 15. The cast truncates, and any result below 1 is raised
		// to 1.
		double dprice =  ((double)this.get("purchased") / (double)this.get("sold")) * (double)this.get("price");
		int price = (int)dprice;
		if(price <= 0)
			price = 1;
		this.put("true_price", price);
	}
	
	public void purchase(int n)
	{
		this.put("purchased", this.get("purchased") + n);
	}
	
	public void sold(int n)
	{
		this.put("sold", this.get("sold") + n);
	}
}
