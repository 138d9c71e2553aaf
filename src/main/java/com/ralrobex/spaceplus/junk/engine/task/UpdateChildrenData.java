/*
 * Pairs the old and new AppJunkInfo for one replacement; both fields are public and mutable, and
 * toString prints both.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;

public class UpdateChildrenData {
	
	public AppJunkInfo oldObj = null;
	public AppJunkInfo newObj = null;
	
	public UpdateChildrenData(AppJunkInfo oldObj,AppJunkInfo newObj){
		this.oldObj = oldObj;
		this.newObj = newObj;
	}
	
	@Override
	public String toString(){
		return "UpdateChildrenData{" +
				"oldObj=" + oldObj +
				", newObj=" + newObj +
				'}';
	}
	

}
