package com.ralrobex.spaceplus.boost.engine.process;

/**
 * A hint an enricher puts on a process ("Accout", "UnuesdSvc", "AbnormalMem", "CloudCtrl",
 * "DefNotClean", "AdviceKeep", "SocialProc", "DependUid") with its value.
 */
public class ProcessFlag {
    /**
     * Several flags of one name can sit on one process, since the enrichers add one per package
     * that earns it.
     */
    public String name;
    public int value;
}
