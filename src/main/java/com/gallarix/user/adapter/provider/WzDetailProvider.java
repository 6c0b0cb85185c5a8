/*
 * Renders an option row in one of two modes, chosen by node.isText(): an editable text input, or a
 * selectable label with a check mark. In input mode, a text watcher writes the typed text and a
 * matching check flag back into the node, so both survive recycling. Clicks on the root view are
 * registered in the constructor and passed on to an optional external listener.
 */
package com.gallarix.user.adapter.provider;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.WzDetail;

import org.jetbrains.annotations.NotNull;

public class WzDetailProvider extends BaseNodeProvider {
    /**
     * Holds only the most recently bound input view; each text-mode bind overwrites it.
     */
    EditText mEtInput;

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wz_detail;
    }

    public WzDetailProvider() {
        addChildClickViewIds(
                R.id.rl_item_wz_root

        );
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        WzDetail node = (WzDetail) item;
        if (node.isText()) {
            // setGone(id, true) hides a view, so input mode shows the EditText and hides the
            // selectable root.
            helper.setGone(R.id.et_item_wz_input, false)
                    .setGone(R.id.rl_item_wz_root, true);
            mEtInput = helper.getView(R.id.et_item_wz_input);
            // The watcher is stored as a tag on the input, keyed by the input id. A recycled
            // input's old watcher, tied to another node, is removed before setText, so filling in
            // this row cannot overwrite that other node's title.
            Object oldWatcher = mEtInput.getTag(R.id.et_item_wz_input);
            if (oldWatcher instanceof TextWatcher) {
                mEtInput.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // No watcher is attached at this point, so setting the text does not call setTitle or
            // setCheck.
            mEtInput.setText(node.getTitle() == null ? ""
                    : node.getTitle());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    node.setTitle(s.toString());
                    // The check flag tracks whether text is present: typing "a" sets it true, and
                    // clearing the field sets it false.
                    node.setCheck(!node.getTitle().isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            mEtInput.addTextChangedListener(watcher);
            mEtInput.setTag(R.id.et_item_wz_input, watcher);
        } else {
            helper.setGone(R.id.et_item_wz_input, true)
                    .setGone(R.id.rl_item_wz_root, false);
            // The check icon and the selected state on the root and content views all follow
            // node.isCheck(), so any state-based drawables match the check mark.
            helper.setText(R.id.tv_item_wz_content, node.getTitle()).setVisible(R.id.iv_item_wz_select, node.isCheck());
            helper.getView(R.id.rl_item_wz_root).setSelected(node.isCheck());
            helper.getView(R.id.tv_item_wz_content).setSelected(node.isCheck());
        }
    }

    DetailChildClickListener listener;

    public void setOnChildClickListener(DetailChildClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
        // Base handling runs first; the external listener is called only if one has been set.
        super.onChildClick(helper, view, item, position);
        if (listener != null)
            listener.onChildClick(helper, view, item, position);
    }
}
