package com.ixtenix.talkingfriends.gui.view.consent
