package com.ixtenix.felis.ui.ktx

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import kotlinx.coroutines.flow.Flow

private const val pageSize = 20

/**
 * Loads pages of 20, at each refresh from a new source that this factory makes, and fetches the
 * next page when within 6 items of the loaded edge.
 */
fun <TKey: Any, TValue: Any> (() -> PagingSource<TKey, TValue>).toPagerFlow(): Flow<PagingData<TValue>> = Pager(
    config = PagingConfig(
        pageSize = pageSize,
        prefetchDistance = 6,
    ),
) {
    this()
}.flow
