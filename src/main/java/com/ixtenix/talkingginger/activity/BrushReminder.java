package com.ixtenix.talkingginger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkinggingerfree.R;

import java.util.Random;

/**
 * This class will receive alarm broadcast.
 * Displays a notification with a randomly chosen brush reminder text.
 */
public class BrushReminder extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // get reminder texts from resources
        Random random = new Random();
        String[] reminders = context.getResources().getStringArray(R.array.brush_reminders);
        // nextInt(length) throws if the array is empty, so brush_reminders must hold at least one
        // entry; each text is equally likely.
        String str = reminders[random.nextInt(reminders.length)];
        
        // create intent which will be used by PushHandler to display notification
        Intent notifIntent = new Intent();
        // The same text fills both short and long, so the notification reads alike collapsed or
        // expanded.
        notifIntent.putExtra("short", str);
        notifIntent.putExtra("long", str);
        notifIntent.putExtra("sound", "ginger_push_music");
        notifIntent.putExtra("icon", "push_message");
        // Marks this as a local brush reminder rather than a received push message.
        notifIntent.putExtra("brush", true);
        
        Logger.debug("DailyReminder alarm broadcast received: "+str);
        
        // Display notification
        PushHandler.onMessage(context, notifIntent, true);

    }
    
}
