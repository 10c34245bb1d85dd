/*
 * Shows the user's own gift list. onCreateView inflates the layout, and init then finds the
 * GiftListView and attaches a MyGiftAdapter built from the fragment's context.
 */
package cn.lt.game.ui.app.gamegift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.ui.app.gamegift.view.GiftListView;

/**
 * 我的礼包
 * 
 */
public class MyGiftFragment extends BaseFragment
{

    private View view;

    private GiftListView listView;

    private MyGiftAdapter listAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself. init must run after this line, since it searches inside view.
        view = inflater.inflate(R.layout.mygift_layout, parent,false);
        init();
        return view;
    }

    /**
     * @Title: init
     * @Description: 初始化
     * @return void 返回类型
     */
    private void init()
    {
        listView=(GiftListView) view.findViewById(R.id.mygift_listView);
        listAdapter=new MyGiftAdapter(context);
        listView.setAdapter(listAdapter);
    }

}
