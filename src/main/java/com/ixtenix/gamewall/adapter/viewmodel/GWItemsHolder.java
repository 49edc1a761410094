package com.ixtenix.gamewall.adapter.viewmodel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.gamewall.data.GWBaseData;

import java.util.ArrayList;

/** A row of the game wall's list, holding the items it shows. */
public abstract class GWItemsHolder extends RecyclerView.ViewHolder {

    /**
     * Starts empty so a holder bound before setGwItems has a list to read; setGwItems keeps the
     * caller's list itself.
     */
    protected ArrayList<GWBaseData> gwItems = new ArrayList<>();

    public GWItemsHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setGwItems(ArrayList<GWBaseData> gwItems) {
        this.gwItems = gwItems;
    }
}
