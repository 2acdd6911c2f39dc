/*
 * Feeds a multi-type RecyclerView of medal and citation entries. getViewType maps each item's
 * class to a numeric view type, and the providers registered in registerItemProvider draw the
 * matching rows. Three of the four providers receive the subject code passed to the constructor.
 */
package com.galtetor.liangyuan.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.MultipleItemRvAdapter;
import com.galtetor.liangyuan.adapter.provider.JiangzhuangProvider;
import com.galtetor.liangyuan.adapter.provider.JieyeItemProvider;
import com.galtetor.liangyuan.adapter.provider.MeadlTitleProvider;
import com.galtetor.liangyuan.adapter.provider.jiangzhangItemProvider;
import com.galtetor.liangyuan.entity.JIangzhuangEntity;
import com.galtetor.liangyuan.entity.MyExamToPickOther;

import java.util.List;

public class GetMeadlAdapter<T> extends MultipleItemRvAdapter<T, BaseViewHolder> {

    /**
     * View-type ids that getViewType returns for the item classes it recognises.
     */
    public static final int JIANG_JIEYE = 400;
    public static final int JIANG_ZHUANG = 200;
    public static final int JIANG_ZANG = 300;
    public static final int Title = 100;

    private int subjectCode;

    public GetMeadlAdapter(List<T> data,int subjectCode) {
        super(data);
        // subjectCode is assigned before finishInitialize, which sets up the providers through
        // registerItemProvider, so they receive the code.
        this.subjectCode=subjectCode;
        finishInitialize();
    }

    @Override
    protected int getViewType(T t) {
        if (t instanceof MyExamToPickOther.PassCitationVos){
            return JIANG_ZANG;
        }else if (t instanceof MyExamToPickOther.PraiseCitationVos){
            return JIANG_ZHUANG;
        }else if (t instanceof MyExamToPickOther.Result){
            return JIANG_JIEYE;
        }else if (t instanceof JIangzhuangEntity){
            return Title;
        }
        // Items of any other class map to view type 0.
        return 0;
    }

    @Override
    public void registerItemProvider() {
        // subjectCode goes to each provider except the title provider, which takes no arguments.
        mProviderDelegate.registerProvider(new jiangzhangItemProvider(subjectCode));
        mProviderDelegate.registerProvider(new MeadlTitleProvider());
        mProviderDelegate.registerProvider(new JiangzhuangProvider(subjectCode));
        mProviderDelegate.registerProvider(new JieyeItemProvider(subjectCode));
    }


}
