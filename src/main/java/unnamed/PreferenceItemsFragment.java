package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A list of preference rows: createItems() gives them, a row's click runs its action. */
public abstract class PreferenceItemsFragment extends BaseFragment {
    public PreferenceItemsFragment() {
        super(space.dualmeta32.R.layout.fragment_preference_items);
    }

    public abstract PreferenceItem[] createItems();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PreferenceItem[] items = createItems();
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new RecyclerView.Adapter<PreferenceViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return items[position].layout;
            }

            @Override
            public PreferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PreferenceViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            }

            @Override
            public void onBindViewHolder(PreferenceViewHolder holder, int position) {
                items[position].bind(holder);
            }

            @Override
            public int getItemCount() {
                return items.length;
            }
        });
    }

    /** Shown again when the screen opened over it is closed: its title comes back. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getHostActivity().setToolbarTitle(space.dualmeta32.R.string.app_info);
        }
    }
}
