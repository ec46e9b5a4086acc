/*
 * Binds TableValues rows into list items with up to four text cells separated by three dividers,
 * filling only the first `column` strings of each row's array. setColumn sets how many cells are
 * filled, and that value also goes to ViewUtils.setLineView when a row view is first inflated. So
 * setColumn has to be called before the list asks for any views.
 */
package com.veldanix.imanager.adapter.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.manager.TableValues;
import com.veldanix.imanager.util.ViewUtils;

import java.util.List;

/**
 * 表格数据适配器
 *
 */
public class ManagerTableAdapter extends MyBaseAdapter<TableValues> {
    /**
     * Number of cells filled per row. The holder has four text slots, so this is meant to stay
     * between 0 and 4.
     */
    private int column;

    public ManagerTableAdapter(Context context) {
        super(context);
    }

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public void setListData(List listData) {
        // Stores the caller's list reference itself, so later addData calls append into that same
        // list object.
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    @Override
    public void addData(List listData) {
        this.listData.addAll(listData);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = initConvertView();
        }
        Holder holder = (Holder) convertView.getTag();
        // Each row's array must hold at least `column` entries. For example, with column 3 and
        // values {"A","B","C","D"}, text1 to text3 receive A, B and C.
        String[] values = listData.get(position).getTableValues();
        for (int i = 0; i < column; i++) {
            holder.text[i].setText(values[i]);
        }
        return convertView;
    }

    private View initConvertView() {
        View convertView = inflater.inflate(R.layout.manager_table_listitem, null);
        Holder holder = new Holder();
        holder.text[0] = (TextView) convertView.findViewById(R.id.text1);
        holder.text[1] = (TextView) convertView.findViewById(R.id.text2);
        holder.text[2] = (TextView) convertView.findViewById(R.id.text3);
        holder.text[3] = (TextView) convertView.findViewById(R.id.text4);
        holder.divider[0] = convertView.findViewById(R.id.divider1);
        holder.divider[1] = convertView.findViewById(R.id.divider2);
        holder.divider[2] = convertView.findViewById(R.id.divider3);
        convertView.setTag(holder);
        // The cell and divider arrangement is applied only here, once per inflated view, using
        // whatever column holds at that moment. Recycled views keep that arrangement.
        ViewUtils.setLineView(holder.text, holder.divider, column);
        return convertView;
    }

    class Holder {
        TextView[] text = new TextView[4];
        View[] divider = new View[3];
    }
}
