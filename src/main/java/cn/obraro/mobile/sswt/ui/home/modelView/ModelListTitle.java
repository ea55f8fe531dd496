/*
 * A LinearLayout that inflates the model_list_title layout, adds it as its only child and lets
 * callers set the title text inside it.
 */
package cn.obraro.mobile.sswt.ui.home.modelView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;

public class ModelListTitle extends LinearLayout {

    private TextView listTitleName;
    private Context mcontext;
    private LinearLayout linearLayout;

    public ModelListTitle(Context context) {
        super(context);
        mcontext=context;
        initView();
    }

    private void initView() {
        // With a null parent, the layout's root layout_ attributes are not applied; addView then
        // gives it default LinearLayout parameters.
        linearLayout=(LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.model_list_title, null);
        listTitleName=(TextView) linearLayout.findViewById(R.id.model_list_title_name);
        this.addView(linearLayout);
    }

    public void setListTitleName(String listTitleName) {
        // A null or empty title leaves the current text unchanged.
        if(listTitleName!=null&&!listTitleName.equals("")) {
            this.listTitleName.setText(listTitleName);
        }
    }


}
