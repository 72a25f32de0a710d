/*
 * Shows a dialog fragment anchored to the bottom of the screen, with share targets in a grid, and
 * passes the tapped entry's ShareEnum to onShareListener before closing. newInstance stores
 * hasPoster in the arguments. onCreateView reads that flag, sets two or three grid columns and
 * then builds ShareAdapter. The adapter's init reads hasPoster and showEn to decide whether the
 * poster entry is added, so the flag must be read before the adapter is created. The show override
 * skips display when this fragment is already added or another fragment holds the "shareDialog"
 * tag.
 */
package com.weltavan.framework.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.weltavan.android.libthree.share.ShareEnum
import com.weltavan.framework.R
import com.weltavan.framework.entity.ShowEn
import com.weltavan.framework.ui.dialog.BaseDialogFragment
import com.weltavan.framework.utils.ClickUtils
import log.LogUtil
import track.ShareTrack

class AppShareDialog : BaseDialogFragment() {
    var adapter: ShareAdapter? = null
    @Deprecated("")
    var showEn: ShowEn? = null
    /**
     * Overwritten in onCreateView from the arguments. It falls back to true when there are no
     * arguments or no such key.
     */
    var hasPoster = false
    /**
     * Set by the caller before a tap. If it is null, tapping an entry only closes the dialog.
     */
    var onShareListener: OnShareListener? = null
    lateinit var rootView: View              // 弹框布局View实例对象
    lateinit var shareGV: GridView

    companion object {
        const val TAG = "NMWShareDialog"
        const val EXTRA_HAS_POSTER = "has_poster"
        /**
         * The flag goes into the arguments bundle rather than a field, so it is restored when the
         * fragment is recreated.
         */
        fun newInstance(hasPoster: Boolean = true): AppShareDialog {
            val dialog = AppShareDialog()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_HAS_POSTER, hasPoster)
            dialog.arguments = bundle
            return dialog
        }
    }

    interface OnShareListener {
        fun onShare(shareEnum: ShareEnum)
    }

    enum class Share(var displayName: String, var shareEnum: ShareEnum, var imageId: Int) {
        WEIXIN("微信", ShareEnum.WEIXIN, R.drawable.ic_share_wechat_new),
        WEIXINCYCLE("朋友圈", ShareEnum.WEIXIN_CYCLE, R.drawable.ic_share_wechat_cycle_new),
        SHOWPOSTER("生成图片", ShareEnum.POSTER, R.drawable.ic_share_show_poster_new);
    }

    override fun onActivityCreated(bundle: Bundle?) {        //---在activity创建之后调用此方法---
        super.onActivityCreated(bundle)
        val dialog: Dialog = this.dialog!!
        val dialogWindow: Window? = dialog.window
        // Full width, content height and bottom gravity make the dialog a bottom sheet, and a
        // touch outside it cancels it.
        dialogWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setStyle only takes effect before the dialog is built, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.Dialog_CommonTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
        //---设置弹出的样式布局---
        rootView = inflater.inflate(R.layout.share_layout_dialog, container, false)
        rootView.layoutParams = layoutParams

        shareGV = rootView.findViewById(R.id.shareGV)
        hasPoster = arguments?.getBoolean(EXTRA_HAS_POSTER, true) ?: true
        if(!hasPoster) {
            shareGV.numColumns = 2
        }else{
            shareGV.numColumns = 3
        }
        //---绑定Adapter---
        adapter = ShareAdapter()
        shareGV.adapter = adapter
        //---设置Item点击监听事件---
        shareGV.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (!ClickUtils.clickEnable()) {
                return@OnItemClickListener
            }
            // The grid position indexes straight into shares, so position 2 is SHOWPOSTER only
            // when that entry was added.
            onShareListener?.onShare(adapter!!.getItem(position).shareEnum)
            dismissAllowingStateLoss() //---关闭弹框---
        }
        val cancelButton: View = rootView.findViewById(R.id.cancel_btn)
        cancelButton.setOnClickListener {
                // Only the cancel button records ShareTrack.clickShareCancel. Entry taps and taps
                // on the background close the dialog without it.
                ShareTrack.clickShareCancel(requireContext())
                dismissAllowingStateLoss()
        }
        // A tap on the root layout outside the grid and the button also closes the dialog.
        rootView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return rootView
    }

    inner class ShareAdapter : BaseAdapter() {
        /**
         * Filled once at construction in a fixed order: WEIXIN, then WEIXINCYCLE, then optionally
         * SHOWPOSTER.
         */
        internal var shares: MutableList<Share> = ArrayList()

        init {
            shares.add(Share.WEIXIN)
            shares.add(Share.WEIXINCYCLE)
            // A non-null showEn adds the poster entry even when hasPoster is false.
            if (showEn != null || hasPoster) {
                shares.add(Share.SHOWPOSTER)
            }
        }

        override fun getCount(): Int {
            return shares.size
        }

        override fun getItem(position: Int): Share {
            return shares[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val view: View
            val holderView: HolderView
            // A recycled convertView keeps its HolderView in its tag, so findViewById runs only
            // for freshly inflated rows.
            if (convertView == null) {
                //---加载布局为一个视图---
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.share_layout_item, parent, false)
                holderView = HolderView()
                holderView.shareTv = view.findViewById(R.id.shareTxt)
                holderView.shareFlagTv = view.findViewById(R.id.share_flag_tv)
                //---设置标签---
                view.tag = holderView
            } else {
                view = convertView
                holderView = convertView.tag as HolderView
            }

            val share = shares[position]
            holderView.shareTv!!.text = share.displayName
            //---在TextView的上面显示一个图标---
            holderView.shareTv!!.setCompoundDrawablesWithIntrinsicBounds(0, share.imageId, 0, 0)
            // The flag view is hidden on every row, including recycled ones.
            holderView.shareFlagTv!!.visibility = View.GONE

            return view
        }

        // 缓存列表项中的视图
        inner class HolderView {
            var shareTv: TextView? = null
            var shareFlagTv: TextView? = null
        }

    }

    //---支持使用普通的Dialog Tag的方式来写入---
    override fun show(manager: FragmentManager) {
        // Returns early so that calling show twice on the same instance does not add it again.
        if (this.isAdded) {
            LogUtil.d(TAG, "fragment is added")
            return
        }
        // ----查找有没有恢复这个Fragment的实例，有的话，不进行显示---
        val fragment = manager.findFragmentByTag("shareDialog")
        // When a fragment with this tag already exists, nothing is shown and this instance stays
        // unattached.
        if (fragment == null) {
            //---显示弹框---
            this.showAllowingStateLoss(manager, "shareDialog")
        }
    }
}
