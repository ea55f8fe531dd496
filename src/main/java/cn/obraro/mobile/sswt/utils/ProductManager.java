/*
 * Deletes OrderProduct records by passing key and values as the condition to the DBHelper
 * instance.
 */
package cn.obraro.mobile.sswt.utils;

import android.content.Context;

import cn.zenteria.mobile.library.database.DBHelper;
import cn.obraro.mobile.sswt.model.OrderProduct;

public class ProductManager {
   
    //删除数据：根据条件
    public static void deletProductInfo(Context context,String key,String[] values){						    
	        DBHelper.getInstance().delete(OrderProduct.class,key,values);	    
    }    
}
