/*
 * Shows the home screen as a vertical list of question categories, topped by a header whose
 * settings button opens SettingsActivity and logs an analytics event. onCreateView builds the list
 * and creates the adapter before calling addHeader, because addHeader hands the header view to
 * that adapter. The list reference comes straight from the repository's static field, so it holds
 * whatever QuestionRepository has loaded.
 */
package com.soldevel.wouldyourather;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vendor.commons.core.AppUtils;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private RecyclerView categoryView;
    private ImageView settingsButton;
    private List<Category> categories;
    private CategoryAdapter adapter;

    public HomeFragment() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };
    }

    /**
     * Inflates the header with the RecyclerView only as layout parent (attachToRoot false), so the
     * adapter places it through setHeader. The adapter must already exist, so this runs only after
     * onCreateView has created it.
     */
    private void addHeader(RecyclerView view) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, view, false);
        settingsButton = header.findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);
        adapter.setHeader(header);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // This list stays empty until QuestionRepository.loadCategories has filled it.
        categories = QuestionRepository.getCategories();
        categoryView = view.findViewById(R.id.categoryGrid);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        categoryView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(getActivity(), categories);
        categoryView.setAdapter(adapter);
        // This comes after setAdapter because addHeader passes the header to the adapter.
        addHeader(categoryView);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the header's settings button is handled here; clicks on any other view are ignored.
        if (view.getId() == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
            AppUtils.logEvent("Home_Settings_Clicked");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface HomeListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeListener) {
            HomeListener listener = (HomeListener) context;
        }
    }
}
