/*
 * Shows one level of a two-level contact directory as a list and sends taps to deeper screens.
 * onCreateView reads categoryId1, categoryId2 and title from the arguments, wires the buttons and
 * the list click handler, then calls createContactBeanList to fill contactBeanList from the
 * database. Each ContactBean carries a row type, which ContactAdapter uses to pick and fill a row
 * layout, and an action type, which the click handler uses to open a detail, nested category or
 * map screen. The row list and the address subset in mapList are shared fields, so the click
 * handler and the adapter read exactly what the builder filled; a categoryId2 of "0" marks the top
 * level.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.JichitaiContactAddressCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiContactAddressLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressCategoryDto;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment {
    /**
     * Row types pick the layout and styling in ContactAdapter: BLANK, NORMAL, DETAIL1 and MAP use
     * the single-text row, DETAIL2 uses the two-text caption row.
     */
    private static final int ROW_TYPE_BLANK = 1;
    private static final int ROW_TYPE_NORMAL = 2;
    private static final int ROW_TYPE_DETAIL1 = 3;
    private static final int ROW_TYPE_DETAIL2 = 4;
    private static final int ROW_TYPE_MAP = 5;

    /**
     * Action types decide what a tap does in the item click handler; NONE rows, the spacers, do
     * nothing when tapped.
     */
    private static final int ACTION_TYPE_NONE = 1;
    private static final int ACTION_TYPE_CATEGORY = 2;
    private static final int ACTION_TYPE_DETAIL = 3;
    private static final int ACTION_TYPE_MAP = 4;

    private TextView title;
    private ImageButton backButton;
    private ContactAdapter mContactCategoryAdapter;
    private ListView mContactAddressListView;
    /**
     * Rows in display order; both the adapter and the click handler index into this same list by
     * position, so it must be filled before the adapter is attached.
     */
    private List<ContactBean> contactBeanList = null;
    /**
     * Contacts that have a non-empty address, rebuilt by createContactBeanList and handed whole to
     * ContactMapFragment when the map row is tapped.
     */
    private List<JichitaiContactAddressDto> mapList = null;

    /**
     * Category ids from the arguments; categoryId1 is passed unchanged to nested screens,
     * categoryId2 selects the sub-category, and "0" means the top level.
     */
    private String mCategoryId1;
    private String mCategoryId2;

    public static final String TAG = "ContactFragment";

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        // The arguments bundle must already be set with these keys; newInstance sets none, so
        // callers build the bundle themselves as the category branch of the click handler does.
        mCategoryId1 =  getArguments().getString("categoryId1");
        mCategoryId2 =  getArguments().getString("categoryId2");
        String titleText = getArguments().getString("title");

        backButton = (ImageButton) rootView.findViewById(R.id.backButton);
        title = (TextView) rootView.findViewById(R.id.title);
        mContactAddressListView = (ListView) rootView.findViewById(R.id.contact_address_list);

        title.setText(titleText);
        menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View argView) {
                openDrawer();
            }
        });
        // At the top level back calls backToTop; on nested levels it pops the back stack,
        // returning to the parent category screen that added this one.
        if (mCategoryId2.equals("0")) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backToTop();
                }
            });
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });
        }
        mContactAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into contactBeanList because the adapter shows that
                // list in the same order.
                ContactBean bean = contactBeanList.get(position);

                FragmentManager manager;
                FragmentTransaction transaction;

                // Detail rows open ContactDetailFragment with the tapped contact's dto; each
                // branch replaces R.id.container and adds to the back stack so back returns to
                // this list.
                if (bean.getActionType() == ACTION_TYPE_DETAIL) {
                    manager = getFragmentManager();
                    ContactDetailFragment fragment = new ContactDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jichitaiContactAddressDto", bean.getJichitaiContactAddressDto());
                    fragment.setArguments(bundle);
                    transaction = manager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.container, fragment, "contact_layer_detail");
                    transaction.addToBackStack("contact_layer_detail");
                    transaction.commit();
                } else if (bean.getActionType() == ACTION_TYPE_CATEGORY) {
                    manager = getFragmentManager();
                    ContactFragment fragment = new ContactFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId1", mCategoryId1);
                    bundle.putString("categoryId2", String.valueOf(bean.getJichitaiContactAddressCategoryDto().getJichitai_contact_address_category_id()));
                    bundle.putString("title", bean.getText1());
                    fragment.setArguments(bundle);
                    transaction = manager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.container, fragment, "contact_layer_category");
                    transaction.addToBackStack("contact_layer_category");
                    transaction.commit();
                } else if (bean.getActionType() == ACTION_TYPE_MAP) {
                    manager = getFragmentManager();
                    ContactMapFragment fragment = new ContactMapFragment();
                    Bundle bundle = new Bundle();
                    // The cast relies on mapList being an ArrayList, which createContactBeanList
                    // always assigns before any row can be tapped.
                    bundle.putSerializable("mapList", (Serializable) mapList);
                    fragment.setArguments(bundle);
                    transaction = manager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.container, fragment, "contact_layer_map");
                    transaction.addToBackStack("contact_layer_map");
                    transaction.commit();
                }
            }
        });

        // The list must exist before createContactBeanList fills it and the adapter is given the
        // same instance.
        contactBeanList = new ArrayList<>();
        createContactBeanList();

        mContactCategoryAdapter = new ContactAdapter(getActivity(), R.layout.row_setting_header, contactBeanList);
        mContactAddressListView.setAdapter(mContactCategoryAdapter);
        mContactCategoryAdapter.notifyDataSetChanged();

        return rootView;
    }

    /**
     * リストデータを作成
     */
    private void createContactBeanList() {
        UserLogic.select(getActivity());

        // The existing instance is cleared rather than replaced so an adapter already holding this
        // list sees the rebuilt rows.
        if (contactBeanList == null) {
            contactBeanList = new ArrayList<ContactBean>();
        } else {
            contactBeanList.clear();
        }

        // Marks the first sub-category so a single spacer row goes between the contact rows and
        // the category rows.
        boolean isFirst = true;

        // Reset on every build so addresses from an earlier build never reach the map screen.
        mapList = new ArrayList<JichitaiContactAddressDto>();

        // Contacts directly in this category; a null or empty result skips the map row and all
        // contact rows.
        List<JichitaiContactAddressDto> list =
                JichitaiContactAddressLogic.selectByCategoryId(getActivity(), mCategoryId1, mCategoryId2);
        if (!CommonUtil.isEmpty(list)) {
            boolean hasCaption = false;

            // 地図表示フラグが有効な場合、住所のある連絡先を地図用リストに追加
            if (JichitaiSettingLogic.select(getActivity()).getList_map_flag() == CommonConstants.FLAG_ON) {
                for (JichitaiContactAddressDto dto : list) {

                    // 地図情報がある場合
                    if (!TextUtils.isEmpty(dto.getAddress())) {
                        mapList.add(dto);
                    }
                }
            }
            // The map row and a spacer are prepended only when at least one address was collected,
            // which needs the map setting on. Example: 3 contacts, 2 with addresses, flag on gives
            // rows MAP, BLANK, then the 3 contact rows.
            if (mapList.size() > 0) {
                contactBeanList.add(
                        new ContactBean(ROW_TYPE_MAP, ACTION_TYPE_MAP, getString(R.string.label_current_location),
                                null, null, null));
                contactBeanList.add(new ContactBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, "", null, null, null));
            }

            // A single non-blank caption anywhere switches every contact row to the two-line
            // DETAIL2 layout, so all contact rows share one layout even when some have no caption.
            for (JichitaiContactAddressDto dto : list) {
                if (dto.getCaption() != null && !dto.getCaption().trim().equals("")) {
                    hasCaption = true;
                    break;
                }
            }
            // DETAIL2 rows put the caption in text1 and the name in text2; DETAIL1 rows put the
            // name in text1 alone.
            for (JichitaiContactAddressDto dto : list) {
                if (hasCaption) {
                    contactBeanList.add(
                            new ContactBean(ROW_TYPE_DETAIL2, ACTION_TYPE_DETAIL, dto.getCaption(), dto.getJichitai_contact_address_name(), null,
                                    dto));
                } else {
                    contactBeanList.add(new ContactBean(ROW_TYPE_DETAIL1, ACTION_TYPE_DETAIL, dto.getJichitai_contact_address_name(), null,
                            null, dto));
                }
            }
        }

        // 最上位の階層ではサブカテゴリを表示する
        if (mCategoryId2.equals("0")) {
            // Sub-categories are looked up with categoryId1 as the parent; each becomes a NORMAL
            // row with the CATEGORY action and carries its dto so the click handler can read the
            // category id.
            List<JichitaiContactAddressCategoryDto> categoryList =
                    JichitaiContactAddressCategoryLogic.selectByParentId(getActivity(), mCategoryId1);
            if (!CommonUtil.isEmpty(categoryList)) {
                for (JichitaiContactAddressCategoryDto dto : categoryList) {
                    if (isFirst) {
                        // The spacer is added only when contact rows came before. Example: 2
                        // contacts and 3 sub-categories give 2 contact rows, BLANK, then 3
                        // category rows; with no contacts the categories start the list.
                        if (list.size() > 0) {
                            contactBeanList.add(new ContactBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, "", null, null, null));
                        }
                        isFirst = false;
                    }
                    contactBeanList.add(
                            new ContactBean(ROW_TYPE_NORMAL, ACTION_TYPE_CATEGORY, dto.getCategory_name(), null, dto,
                                    null));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adapter over the shared contactBeanList that inflates one of two row layouts by row type;
     * getView builds every row itself, so the layout id passed to super is not what gets shown.
     */
    private class ContactAdapter extends ArrayAdapter<ContactBean> {
        public ContactAdapter(Context context, int textViewResourceId,
                              List<ContactBean> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            ContactBean bean = contactBeanList.get(position);
            // A recycled view is reused only if it came from the matching layout: single-text rows
            // have holder.text set, caption rows have holder.text1 set. Example: a DETAIL2 row
            // given a recycled MAP row finds text1 null and inflates the caption layout.
            if (v == null) {
                v = createConvertView(bean);
                holder = (ViewHolder) v.getTag();
            } else {
                holder = (ViewHolder) v.getTag();
                if (((bean.getRowType() == ROW_TYPE_BLANK) || (bean.getRowType() == ROW_TYPE_NORMAL)
                        || (bean.getRowType() == ROW_TYPE_DETAIL1) || (bean.getRowType() == ROW_TYPE_MAP))
                        && (holder.text == null)) {
                    v = createConvertView(bean);
                    holder = (ViewHolder) v.getTag();
                } else if ((bean.getRowType() == ROW_TYPE_DETAIL2)
                        && (holder.text1 == null)) {
                    v = createConvertView(bean);
                    holder = (ViewHolder) v.getTag();
                }
            }

            if ((bean.getRowType() == ROW_TYPE_BLANK) || (bean.getRowType() == ROW_TYPE_NORMAL) ||
                    (bean.getRowType() == ROW_TYPE_DETAIL1) || (bean.getRowType() == ROW_TYPE_MAP)) {
                holder.text.setText(bean.getText1());
                // Spacer rows hide the arrow and take the plain background, other rows get the
                // list-item drawable; both are set each time because a recycled view may carry the
                // other styling.
                if (bean.getRowType() == ROW_TYPE_BLANK) {
                    holder.arrowImageView.setVisibility(View.GONE);
                    holder.relativeLayout.setBackgroundColor(getResources().getColor(R.color.defaultBackground));
                } else {
                    holder.arrowImageView.setVisibility(View.VISIBLE);
                    holder.relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_white));
                }

                //地図
                if (bean.getRowType() == ROW_TYPE_MAP) {
                    // The current-location icon appears only on the map row and is set to GONE
                    // otherwise, clearing it from recycled views.
                    holder.currentLocationImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.currentLocationImageView.setVisibility(View.GONE);
                }

            } else if (bean.getRowType() == ROW_TYPE_DETAIL2) {
                holder.text1.setText(bean.getText1());
                holder.text2.setText(bean.getText2());
            }

            return v;
        }

        /**
         * Inflates with a null parent and stores a ViewHolder in the view's tag; in the caption
         * layout relativeLayout, currentLocationImageView and text stay null, which getView uses
         * to tell the layouts apart.
         */
        private View createConvertView(ContactBean bean) {
            View v;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;

            if ((bean.getRowType() == ROW_TYPE_BLANK) || (bean.getRowType() == ROW_TYPE_NORMAL) || (bean.getRowType() == ROW_TYPE_DETAIL1) ||
                    (bean.getRowType() == ROW_TYPE_MAP)) {
                v = inflater.inflate(R.layout.row_contact_address, null);
                holder = new ViewHolder();
                holder.relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                holder.currentLocationImageView = (ImageView) v.findViewById(R.id.currentLocationImageView);
                holder.text = (TextView) v.findViewById(R.id.text);
                holder.arrowImageView = (ImageView) v.findViewById(R.id.arrowImageView);
            } else {
                v = inflater.inflate(R.layout.row_contact_address_caption, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) v.findViewById(R.id.text1);
                holder.text2 = (TextView) v.findViewById(R.id.text2);
                holder.arrowImageView = (ImageView) v.findViewById(R.id.arrowImageView);
            }
            v.setTag(holder);
            return v;
        }

        /**
         * Caches the child views of one row; which fields are non-null shows which layout the row
         * was inflated from.
         */
        private class ViewHolder {
            RelativeLayout relativeLayout;
            ImageView currentLocationImageView;
            TextView text;

            TextView text1;
            TextView text2;
            ImageView arrowImageView;

        }
    }

    /**
     * One list row: its row type drives layout, its action type drives taps, text1 and text2 are
     * the shown texts, and it carries a category dto for category rows, a contact dto for detail
     * rows, and neither for map and spacer rows.
     */
    private class ContactBean implements Serializable {
        private static final long serialVersionUID = -6119763341604969440L;

        private int rowType = ROW_TYPE_BLANK;

        private int actionType = ACTION_TYPE_NONE;

        private String text1;
        private String text2;

        private JichitaiContactAddressDto jichitaiContactAddressDto;
        private JichitaiContactAddressCategoryDto jichitaiContactAddressCategoryDto;

        public ContactBean(int rowType, int actionType, String text1, String text2, JichitaiContactAddressCategoryDto jichitaiContactAddressCategoryDto,
                           JichitaiContactAddressDto jichitaiContactAddressDto) {
            this.rowType = rowType;
            this.actionType = actionType;
            this.text1 = text1;
            this.text2 = text2;
            this.jichitaiContactAddressCategoryDto = jichitaiContactAddressCategoryDto;
            this.jichitaiContactAddressDto = jichitaiContactAddressDto;
        }

        public int getRowType() {
            return rowType;
        }

        public void setRowType(int rowType) {
            this.rowType = rowType;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public JichitaiContactAddressDto getJichitaiContactAddressDto() {
            return jichitaiContactAddressDto;
        }

        public void setJichitaiContactAddressDto(JichitaiContactAddressDto jichitaiContactAddressDto) {
            this.jichitaiContactAddressDto = jichitaiContactAddressDto;
        }

        public JichitaiContactAddressCategoryDto getJichitaiContactAddressCategoryDto() {
            return jichitaiContactAddressCategoryDto;
        }

        public void setJichitaiContactAddressCategoryDto(JichitaiContactAddressCategoryDto jichitaiContactAddressCategoryDto) {
            this.jichitaiContactAddressCategoryDto = jichitaiContactAddressCategoryDto;
        }

    }
}
