/*
 * Fills the navigation drawer: an item whose isProfile is true shows the user's photo, name,
 * designation and city from the UserProfile passed in and opens EditProfileActivity when tapped,
 * while every other item shows its icon and name. Every inflated row holds both a profile layout
 * and an item layout, and each bind shows one and hides the other, so a recycled view can serve
 * either kind. The context must be an Activity because the inflater lookup and the transition call
 * cast it.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.EditProfileActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.DrawerItemNav;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.List;

public class CustomDrawerAdapterNav extends ArrayAdapter<DrawerItemNav> {

    Context context;
    List<DrawerItemNav> drawerItemList;
    int layoutResID;
    UserProfile userProfile;
    Constants constant;
    MyApplication appDelegate;
    String email;
    int loader = R.drawable.user_pic_f;

    public CustomDrawerAdapterNav(Context context, int layoutResourceID, List<DrawerItemNav> listItems, UserProfile userProfile) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
        this.userProfile = userProfile;

        constant = new Constants();
        // Needs the application object to be a MyApplication, or the cast throws
        // ClassCastException.
        appDelegate = (MyApplication) context.getApplicationContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        DrawerItemHolder drawerHolder;
        if (view == null) {

            // Casting to Activity means a context of any other kind throws ClassCastException
            // here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();

            // Passing the parent with false applies the layout's root parameters without attaching
            // the row; the list attaches it.
            view = inflater.inflate(layoutResID, parent, false);


            //For Profile Drawer
            drawerHolder.profile_pic = (ImageView) view
                    .findViewById(R.id.selected_image);
            drawerHolder.name = (TextView) view.findViewById(R.id.name_drawer_layout);
            drawerHolder.desination = (TextView) view.findViewById(R.id.desig_drawer_layout);
            drawerHolder.company = (TextView) view.findViewById(R.id.company_drawer_layout);
            drawerHolder.edit = (ImageView) view.findViewById(R.id.edit_drawer_layout);

            // for Items of Drawer
            drawerHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);
            drawerHolder.title = (TextView) view.findViewById(R.id.drawer_itemName);
            drawerHolder.text_count = (TextView) view.findViewById(R.id.text_count);
            // Hidden once at inflation; nothing in this adapter makes it visible again.
            drawerHolder.text_count.setVisibility(View.INVISIBLE);

            drawerHolder.profileLayout = (LinearLayout) view.findViewById(R.id.profile_Layout);
            drawerHolder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);

            drawerHolder.view_drawer = view.findViewById(R.id.view_drawer);

            view.setTag(drawerHolder);
        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        DrawerItemNav dItem = this.drawerItemList.get(position);

        // Both visibilities are set on each bind so a recycled view built for the other kind shows
        // the right layout.
        if (dItem.isProfile()) {

            drawerHolder.profileLayout.setVisibility(View.VISIBLE);
            drawerHolder.itemLayout.setVisibility(View.GONE);

            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Light.ttf");

            drawerHolder.name.setText(userProfile.getFirst_name() + " " + userProfile.getLast_name());
            drawerHolder.name.setTypeface(typeFace);

            String designation = userProfile.getDesignation();
            String city = userProfile.getCity();
            // An empty designation clears the text so a recycled row never shows an old value; the
            // font is applied only when there is text.
            if (!TextUtils.isEmpty(designation)) {

                drawerHolder.desination.setText(designation);
                drawerHolder.desination.setTypeface(typeFace);
            } else {
                drawerHolder.desination.setText("");
            }


            // The company view shows the city; an empty city clears it.
            if (!TextUtils.isEmpty(city)) {

                drawerHolder.company.setText(city);
            } else {
                drawerHolder.company.setText("");
            }

            drawerHolder.company.setTypeface(typeFace);


            // The photo URL is joined from the constants and the profile's photo name, with the
            // placeholder shown until it loads.
            PicassoTrustAll.getInstance(context).load(constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + userProfile.getPhoto()).placeholder(R.drawable.user_pic_s).into(drawerHolder.profile_pic);

            // Set again on each bind; it starts EditProfileActivity and plays the slide
            // animations.
            drawerHolder.profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent edit_profile = new Intent(context, EditProfileActivity.class);

                    context.startActivity(edit_profile);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
        } else {

            drawerHolder.profileLayout.setVisibility(View.GONE);
            drawerHolder.itemLayout.setVisibility(View.VISIBLE);

            // The item's resource id must name a drawable, or the resource lookup throws.
            drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                    dItem.getImgResID()));

            drawerHolder.title.setText(dItem.getItemName());

            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Light.ttf");

            drawerHolder.title.setTypeface(typeFace);
            drawerHolder.text_count.setTypeface(typeFace);

            // Only the row at position 7 gets the divider colour 0xFF1C1C1C; both branches set a
            // colour on every bind so a recycled row drops the other colour.
            if (position == 7) {

                drawerHolder.view_drawer.setBackgroundColor(0xFF1C1C1C);
            } else {
                drawerHolder.view_drawer.setBackgroundResource(R.color.gray);
            }


            Log.d("Getview", "Passed5");
        }

        return view;
    }

    /**
     * Holds views for both row kinds, since every row contains both layouts.
     */
    private static class DrawerItemHolder {
        // Variable Declaration
        //FOR PROFILE
        ImageView profile_pic,edit;
        TextView name, company, desination;

        //Variable Declaration for Items of Drawer
        ImageView icon;
        TextView title,text_count;

        // Layouts Variable
        LinearLayout profileLayout, itemLayout;

        View view_drawer;

    }

}
