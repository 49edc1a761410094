/*
 * Appends a footer that shows the refresh state until refresh finishes, then the append state:
 * refresh Error shows Error, and NotLoading refresh with append Loading shows Loading.
 */
package com.ixtenix.felis.ui.ktx

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter

fun PagingDataAdapter<*, *>.withAllLoadStatesFooter(footer: LoadStateAdapter<*>): ConcatAdapter {
    addLoadStateListener {
        footer.loadState = if (it.refresh is LoadState.NotLoading) it.append else it.refresh
    }
    return ConcatAdapter(this, footer)
}
