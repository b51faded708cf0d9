/*
 * Shows a list of ContactsBean names in a RecyclerView, with a check mark visible on items whose
 * check flag is set. Taps on the name text are passed, with the adapter position, to the public
 * mListener field, which callers assign directly.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsAdapter;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;

import java.util.List;

public class DomainAdapter extends RecyclerView.Adapter<DomainAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item;//显示名字的texview
        public ImageView ivCheck;//点击时需要打的钩钩
        public ViewHolder(View itemView) {
            super(itemView);
            item = (TextView) itemView.findViewById(R.id.text_item);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            item.setOnClickListener(this);
        }

        //自定义的单击事件
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
                // update is pending, and that value is passed on unchanged.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    private List<ContactsBean> namelist;//全部数据的列表
    private LayoutInflater mInflater;

    public DomainAdapter(Context context, List<ContactsBean> namelist) {
        this.mInflater = LayoutInflater.from(context);
        this.namelist = namelist;
    }

    /**
     * Leaves namelist null, so setNamelist has to run before the RecyclerView asks for the item
     * count, because getItemCount calls size() on it.
     */
    public DomainAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference only; the caller has to notify the adapter afterwards.
     */
    public void setNamelist(List<ContactsBean> namelist) {
        this.namelist = namelist;
    }

    //呈现视图的创建和holder的创建(OnCreateViewHolder方法返回的viewholder由框架自动bind到视图中)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_contacts_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    //onBindViewHolder方法中，需要把数据绑定给holder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (namelist.get(position).name.length() > 0) {
            namelist.get(position).name.substring(0, 1).toUpperCase();
        }

        holder.item.setText(namelist.get(position).name);
        //如果被点击过,则需要打钩,所以需要把打钩的控件显示出来
        if (namelist.get(position).check) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
    }
    //返回列表中项目数量
    @Override
    public int getItemCount() {
        return namelist.size();
    }

    public ContactsAdapter.OnItemStateListener mListener;


}
