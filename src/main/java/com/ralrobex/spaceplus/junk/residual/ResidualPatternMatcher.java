/*
 * Compiles residual rules into regex patterns once, then matches names against them. matchRules
 * finds nothing until loadRules has added patterns. Its results are fresh copies, so callers can
 * change them without touching the stored rules.
 */
package com.ralrobex.spaceplus.junk.residual;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResidualPatternMatcher {
	private volatile boolean loaded = false;
	private ArrayList<CompiledRule> rules = new ArrayList<CompiledRule>() ;
	
	public boolean isLoaded() {
		return loaded ;
	}
	
	/**
	 * Runs under the instance lock and loads only once: after a successful load, later calls
	 * return true at once. A null collection returns false without setting loaded, so a later call
	 * can still load. An empty collection counts as loaded.
	 */
	public boolean loadRules(Collection<ResidualRule> rules) {
		synchronized (this) {
            if (this.loaded) {
                return true;
            }
            if (rules == null) {
                return false;
            }
            if (rules.isEmpty()) {
                this.loaded = true;
                return true;
            }
            
            this.rules.ensureCapacity(rules.size());
            Pattern p ;
            for (ResidualRule rule : rules) {
            	// Rules with an empty regex are dropped here.
            	if (!TextUtils.isEmpty(rule.regex)) {
            		p = null ;
	                try {
	                	p = Pattern.compile(rule.regex) ;
	                } catch (Exception e) {
	                	// invalid regex: the rule is skipped
	                }
	                
	                if (p != null) {
	                	CompiledRule cr = new CompiledRule() ;
	                	cr.rule = rule ;
	                	cr.pattern = p ;
	                	this.rules.add(cr) ;
	                }
            	}
            }
            this.loaded = true ;
            return true;
        }
	}
	
	/**
	 * Requires a whole-string match (matches, not find) and skips rules without keywords. Returns
	 * null rather than an empty list when the name is empty or nothing matches.
	 */
	public LinkedList<ResidualRule> matchRules(String child) {
		LinkedList<ResidualRule> res = null ;
		
		if (!TextUtils.isEmpty(child) && !this.rules.isEmpty()) {
			for (CompiledRule rule : this.rules) {
				if (rule.rule.keywords != null && rule.rule.keywords.length != 0) {
					Matcher m = rule.pattern.matcher(child) ;
					if (m != null && m.matches()) {
						if (res == null) {
							res = new LinkedList<ResidualRule>() ;
						}
						
						ResidualRule r = this.copyRule(rule.rule) ;
						res.add(r) ;
					}
				}
			}
		}
		
		return res ;
	}
	
	/**
	 * Copies the keywords array, so the result has its own array. A null keywords array stays
	 * null.
	 */
	ResidualRule copyRule(ResidualRule rule) {
		ResidualRule r = new ResidualRule() ;
		r.type = rule.type ;
		r.regex = rule.regex ;
		if (rule.keywords != null) {
			r.keywords = new String[rule.keywords.length] ;
			System.arraycopy(rule.keywords, 0, r.keywords, 0, rule.keywords.length) ;
		}
		
		return r ;
	}
}
