/*
 * Rebuilds the font list on every onResume, so fonts of newly installed packages appear when the
 * screen returns. loadFonts puts the app's default font first, then the theme package's fonts,
 * then those of every other non-system package, in the order the package manager lists them. Each
 * entry's typeface is loaded as it is added. A click stores the entry's "package:path" through
 * ThemeManager and redraws the grid. getView then recomputes which entry is chosen, so the mark
 * moves.
 */
package com.sms.common.fontpickermodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lantavel.barley.common.ThemeManager;
import com.lantavel.common.utilsmodule.AccessResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The font picker: the default font, then the font files in the assets of the theme package and of the
 * installed (non-system) packages, each named "package:path" and drawn in its own typeface.
 * A click makes it the keyboard's font (ThemeManager.setCurrentFont); the current font is marked.
 */
public class FontPickerFragment extends Fragment {
    // asset folders that hold font files: the root (a theme's font.ttf / font.otf) and fonts/
    private static final String[] FONT_DIRS = {"", "fonts"};

    /**
     * Created in onCreateView, which runs before onResume fills it.
     */
    private FontAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_picker_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.font_picker_gridview);
        mAdapter = new FontAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // ThemeManager gets the application context, not the activity.
                Context context = v.getContext().getApplicationContext();
                ThemeManager.get(context).setCurrentFont(context, mAdapter.getItem(position).getFormatPath());
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.setFonts(loadFonts(getActivity()));
    }

    private static List<FontInfo> loadFonts(Context context) {
        List<FontInfo> fonts = new ArrayList<FontInfo>();
        // The default entry must stay at index 0, because getChosenPosition falls back to 0.
        addFont(context, fonts, context.getPackageName(), FontUtils.DEFAULT_FONT);
        String themePkg = ThemeManager.getThemePkg(context);
        // The theme package is scanned first, and the loop skips it, so its fonts are listed only
        // once.
        addPackageFonts(context, fonts, themePkg);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(themePkg)) {
                addPackageFonts(context, fonts, app.packageName);
            }
        }
        return fonts;
    }

    private static void addPackageFonts(Context context, List<FontInfo> fonts, String pkg) {
        // A null result means the package's resources could not be reached, and the package is
        // skipped.
        Resources res = AccessResUtils.getRes(context, pkg);
        if (res == null) {
            return;
        }
        for (String dir : FONT_DIRS) {
            String[] files;
            try {
                // list("") lists the asset root. A failure skips only that folder.
                files = res.getAssets().list(dir);
            } catch (Exception e) {
                continue;
            }
            for (String file : files) {
                // Locale.US keeps lowercasing independent of the device locale, for example the
                // Turkish dotless i. "Roboto.TTF" matches, and the stored path keeps its original
                // case.
                String name = file.toLowerCase(Locale.US);
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    // A root file keeps its bare name, for example "font.ttf"; a file in fonts
                    // becomes "fonts/a.ttf".
                    addFont(context, fonts, pkg, dir.length() == 0 ? file : dir + "/" + file);
                }
            }
        }
    }

    private static void addFont(Context context, List<FontInfo> fonts, String pkg, String path) {
        FontInfo info = new FontInfo(pkg, path);
        info.mTypeface = FontUtils.getFont(context, info.getFormatPath());
        fonts.add(info);
    }

    private class FontAdapter extends BaseAdapter {
        private List<FontInfo> mFonts = new ArrayList<FontInfo>();

        /**
         * The given list is used as is, not copied.
         */
        void setFonts(List<FontInfo> fonts) {
            mFonts = fonts;
            notifyDataSetChanged();
        }

        /**
         * The stored font's entry: its "package:path", or the theme package's entry for the bare name a theme
         * stores (ThemeManager.FONT_TTF); the default entry when the stored font is not listed (the keyboard
         * then falls back to the default font).
         */
        private int getChosenPosition(Context context) {
            String current = ThemeManager.get(context).getCurrentFontName();
            String themePkg = ThemeManager.getThemePkg(context);
            for (int i = 0; i < mFonts.size(); i++) {
                FontInfo info = mFonts.get(i);
                // Example: with theme package "t" and stored name "font.ttf", the entry ("t",
                // "font.ttf") matches through the second test.
                if (TextUtils.equals(current, info.getFormatPath())
                        || (info.getPkgName().equals(themePkg) && TextUtils.equals(current, info.getPath()))) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int getCount() {
            return mFonts.size();
        }

        @Override
        public FontInfo getItem(int position) {
            return mFonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change when the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.font_picker_griditem, parent, false);
            }
            FontInfo info = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.font_picker_font_name_preview);
            name.setText(info.getFontName());
            name.setTypeface(info.getTypeface());
            // getChosenPosition runs for each drawn item and scans the whole list. Because of
            // that, notifyDataSetChanged after a click is enough to move the mark.
            convertView.findViewById(R.id.font_preview_icon_select).setVisibility(
                    position == getChosenPosition(parent.getContext()) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
