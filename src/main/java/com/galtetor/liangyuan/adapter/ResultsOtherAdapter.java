/*
 * Recycler adapter that picks a row provider from each item's runtime class. RiseVos items get
 * view type 200, ResultVos items get 300, and any other item gets 0. Both providers are built with
 * the same context and subject code. The KemuProvider is kept in a field so that cancelTimer can
 * reach it.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.MultipleItemRvAdapter;
import com.galtetor.liangyuan.adapter.provider.JibieProvider;
import com.galtetor.liangyuan.adapter.provider.KemuProvider;
import com.galtetor.liangyuan.entity.OtherExamScore;

import java.util.List;

public class ResultsOtherAdapter<T> extends MultipleItemRvAdapter<T, BaseViewHolder> {

    public static final int ONE = 200;
    public static final int TWO = 300;
    private Context context;
    KemuProvider kemuProvider;
    private int subjectCode;

    /**
     * @param context ctx
     * @param list   list
     *@param subSubjectCode subSubjectCode
     */
    public ResultsOtherAdapter(Context context, List<T> list, int subSubjectCode) {
        super(list);
        this.context = context;
        subjectCode = subSubjectCode;
        // Called last, so that the providers registered in registerItemProvider see the context
        // and subject code already set.
        finishInitialize();
    }

    @Override
    protected int getViewType(T t) {
        if (t instanceof OtherExamScore.RiseVos) {
            return ONE;
        } else if (t instanceof OtherExamScore.ResultVos) {
            return TWO;
        }
        return 0;
    }

    public void cancelTimer(){
        // Does nothing if the providers have not been registered yet.
        if (kemuProvider!=null){
            kemuProvider.cancelTimer();
        }
    }
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new JibieProvider(context, subjectCode));
        kemuProvider = new KemuProvider(context, subjectCode);
        mProviderDelegate.registerProvider(kemuProvider);
    }

}
