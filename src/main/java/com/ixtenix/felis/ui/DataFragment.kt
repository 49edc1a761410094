/*
 * Base fragment that nests a subclass's view in a shared layout with loading and error views, and
 * drives them from a DataViewModel. onCreateView inflates the wrapper and adds the subclass view.
 * onViewCreated starts loading with input, observes the view model's LiveData and registers for
 * safe-area updates. onDestroyView undoes both registrations and drops the binding. Each
 * DataResult switches between the loading indicator, the content shown through showData, and the
 * error view.
 */
package com.ixtenix.felis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentDataBinding
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.legacy.DisplayObstructions

abstract class DataFragment<TInput, TData> : Fragment() {

    /**
     * Zero keeps the wrapper's own background; any other value is applied to the root as a
     * drawable resource.
     */
    open val backgroundResId: Int = 0

    /**
     * Zero makes the whole wrapper container the view that is hidden and shown; otherwise the view
     * with this id inside the subclass view is toggled instead.
     */
    open val contentContainerId: Int = 0

    private val displayObstructions: DisplayObstructions
        get() = FelisCoreComponent.instance.displayObstructions

    /**
     * Non-null only between onCreateView and onDestroyView; the helpers use safe calls, so any
     * call after the view is destroyed does nothing.
     */
    private var binding: FragmentDataBinding? = null

    private var contentContainerView: View? = null

    abstract val input: TInput

    abstract val viewModel: DataViewModel<TInput, TData>

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDataBinding.inflate(inflater, container, false).apply {
            val childView = createView(inflater, container, savedInstanceState)
            contentContainer.addView(childView)
            if (backgroundResId != 0) {
                root.setBackgroundResource(backgroundResId)
            }
            contentContainerView = if (contentContainerId != 0) {
                // Returns null if the id is not found in childView, which turns content visibility
                // toggling into a no-op.
                childView.findViewById(contentContainerId)
            } else {
                contentContainer
            }
        }

        return binding!!.root
    }

    abstract fun createView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View

    abstract fun showData(data: TData)

    override fun onDestroyView() {
        super.onDestroyView()
        displayObstructions.unregisterSafeAreaObserver(safeAreaObserver)
        viewModel.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated(input)
        observeData()
        displayObstructions.registerSafeAreaObserver(safeAreaObserver)
    }

    private fun observeData() {
        // Local to this observation, so it starts at false for every new view. Once data has
        // arrived, later errors leave the data on screen instead of showing the error view.
        var hasData = false
        viewModel.data.observe(viewLifecycleOwner) { result ->
            if (result.isLoading) {
                setLoading(true)
                return@observe
            }

            setLoading(false)

            when {
                result.data != null -> {
                    showData(result.data)
                    hasData = true
                }
                // For example, data is shown and then a reload fails, producing a result that
                // holds both data and error. The first branch still wins, so showData runs again
                // with the kept data.
                result.error != null && !hasData -> showError(result.error)
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding?.run {
            if (loading) {
                contentContainerView?.isVisible = false
                // Entering loading also hides any earlier error view; leaving loading never shows
                // it again, only showError does.
                errorView.visibility = View.GONE
                loadingIndicator.root.visibility = View.VISIBLE
            } else {
                contentContainerView?.isVisible = true
                loadingIndicator.root.visibility = View.GONE
            }
        }
    }

    private fun showError(error: Throwable) {
        logger().error("${javaClass.simpleName} error", error)
        contentContainerView?.isVisible = false
        binding?.run {
            loadingIndicator.root.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }
    }

    abstract fun setupSafeArea(safeArea: DisplayObstructions.SafeArea)

    /**
     * Initialised at construction, so it exists before onViewCreated registers it, and the same
     * instance reaches unregisterSafeAreaObserver.
     */
    private val safeAreaObserver = object : DisplayObstructions.Observer {

        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            setupSafeArea(safeArea)
        }

    }

}
