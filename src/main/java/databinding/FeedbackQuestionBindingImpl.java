/*
 * Binds one feedback question row, giving both option views the ChatViewModel's question-click
 * function together with the current question. Nothing is observed, so changes come only through
 * setQuestion and setHandler. Each of those sets a dirty bit and requests a rebind that
 * executeBindings later consumes. The title view is mapped but receives no binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.BR;
import app.config.ChatIdRes;
import view.helper.ViewUtils;
import app.gift.vm.ChatViewModel;

import com.dalvotix.fun.modulefuyamessage.data.model.FuYaFeedBackQuestionModel;

import kotlin.jvm.functions.Function1;

public class FeedbackQuestionBindingImpl extends FeedbackQuestionBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title is located by its resource id at index 3; unlike the option views, its tag is
        // never cleared.
        sViewsWithIds.put(ChatIdRes.title, 3);
    }
    public final LinearLayout mboundView0;
    // 0x1 question, 0x2 handler, 0x4 initial binding
    public long mDirtyFlags = -1L;

    public FeedbackQuestionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four views: the root at 0, the options at 1 and 2, and the title at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FeedbackQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.option1View.setTag(null);
        this.option2View.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FuYaFeedBackQuestionModel question = this.question;
        Function1 handlerJavaLangObjectNullOnQuestionClick = null;
        ChatViewModel handler = this.handler;

        // 0x7 is question, handler or initial; any of them re-wires both options, because each
        // click needs the handler's function and the question together. With no handler, a null
        // function is passed.
        if ((dirtyFlags & 0x7L) != 0 && handler != null) {
            handlerJavaLangObjectNullOnQuestionClick = handler.getOnQuestionClick();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both options receive the same question object; which option was tapped is told apart
            // only by the view the listener is set on.
            ViewUtils.setOnClickWithItem(this.option1View, handlerJavaLangObjectNullOnQuestionClick, question);
            ViewUtils.setOnClickWithItem(this.option2View, handlerJavaLangObjectNullOnQuestionClick, question);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside the 0x7 mask, so the first pass wires both options.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // The question is accepted under BR.item and the handler under BR.viewModel; other ids
            // return false.
            if (BR.item == variableId) {
                setQuestion((FuYaFeedBackQuestionModel) variable);
            }
            else if (BR.viewModel == variableId) {
                setHandler((ChatViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setQuestion(FuYaFeedBackQuestionModel Question) {
        this.question = Question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies under BR.item, matching the id that setVariable routes to this setter.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setHandler(ChatViewModel Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
