/*
 * Keeps a catalogue that maps app-side product ids to store descriptions and declares the
 * purchase, restore and product-data requests that a concrete store backend must implement.
 * Outcomes are reported back through the native callbacks, and subclasses set the available flag.
 */
package com.zaldelix.zframework.billing;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

public abstract class ZBillingManager 
{
	static public class ProductDescription
	{
		public String marketid;
		
		public ProductDescription( String marketid )
		{
			this.marketid = marketid;
		}
	}

	static public class HardcodeProductDescription extends ProductDescription
	{
		public String price;
		public int amount;
		
		public HardcodeProductDescription( String marketid, String price, int amount )
		{
			super(marketid);
			this.price = price;
			this.amount = amount;
		}
	}
	
	protected Activity activity;
	protected GLSurfaceView view;
	/**
	 * Keys are app-side ids; each value holds the market id used by the store.
	 */
	protected HashMap<String, ProductDescription> products;
	protected boolean available = false;

	public ZBillingManager( Activity activity, GLSurfaceView view )
	{
		this.activity = activity;
		this.view = view;
		
		products = new HashMap<String, ProductDescription>();
	}

	/**
	 * Unknown ids make products.get return null, so this throws NullPointerException; check
	 * hasProduct first.
	 */
	protected String getProductMarketId( String id )
	{
		return products.get(id).marketid;
	}

	/**
	 * Linear scan over all entries; if two ids share a market id, whichever HashMap iterates first
	 * wins, and no match yields an empty string.
	 */
	protected String getProductIdByMarketId( String marketId )
	{
		for ( Map.Entry<String, ProductDescription> entry : products.entrySet() )
		{
			if ( marketId.equals( entry.getValue().marketid ) )
				return entry.getKey();
		}
		return "";
	}

	protected boolean hasProduct( String id )
	{
		return products.containsKey(id);
	}

	public void addProduct( String id, ProductDescription productDescription )
	{
		// Adding an existing id replaces its earlier description.
		products.put( id, productDescription );
	}

	public abstract boolean showProcessingOnPurchase();
	public abstract boolean showProcessingOnProductsRequest();
    public abstract void purchase(String id);
    public abstract void restorePurchases();
	
    public abstract void requestProductsData();
    
    public native void purchaseCanceled( String id );
	public native void purchaseRequestError( String id, String error );
    public native void productDataReceived( String id, String price, int amount );
    public native void purchased( String id );
    public native void restoreRequestCompleted();
    public native void restoreRequestError( String error );
    public native void productDataRequestError( String error );
    public native void productDataRequestCompleted();
    
    /**
     * Starts false and stays so unless a subclass changes it.
     */
    public boolean isAvailable()
    {
        return available;
    }
}
