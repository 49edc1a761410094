package com.ixtenix.talkingfriends.context;

/**
 * A manager made in two steps: its collaborators are set through setters, then afterPropertiesSet
 * checks them and builds what depends on them.
 */
public interface InitializingBean {

    /**
     * Call after every setter has run, before the manager is first used.
     */
    void afterPropertiesSet();
}
