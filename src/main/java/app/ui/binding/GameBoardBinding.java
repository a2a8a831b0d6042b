/*
 * Holds typed references to the views of the game board layout so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout resource and pass its root to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. If a view is missing, bind throws an exception that names the resource id of the first
 * view it could not find. All fields are final, so a binding never changes after it is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import viewutil.ViewFinder;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;

public final class GameBoardBinding {
    /**
     * Root of the inflated layout, cast to ConstraintLayout in bind; unlike the child views it is
     * not a public field and is reached only through getRootView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    @NonNull
    public final TextView eighthText;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final TextView ninthText;

    @NonNull
    public final TextView tenthText;

    @NonNull
    public final LinearLayout fourthLayout;

    private GameBoardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
            @NonNull TextView fifthText, @NonNull TextView sixthText, @NonNull TextView seventhText,
            @NonNull TextView eighthText, @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
            @NonNull LinearLayout thirdLayout, @NonNull TextView ninthText, @NonNull TextView tenthText,
            @NonNull LinearLayout fourthLayout) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.fourthLayout = fourthLayout;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static GameBoardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and attachToParent false, so the returned root is detached and the
        // caller must add it to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach always false makes inflate return the layout's own root instead of
        // the parent, so bind searches the right view; a non-null parent still supplies the layout
        // params.
        View root = inflater.inflate(ResourceIdsSecondary.gameBoard, parent, false);
        // Attaching requires a non-null parent; the root is added after inflation, so bind still
        // receives the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameBoardBinding bind(@NonNull View rootView) {
        // id is declared outside the nested checks so that after a failed lookup it still holds
        // the id of the missing view, which the error message below reads.
        int id;
        id = ResourceIdsPrimary.firstText;
        // Each cast assumes the view with that id has the expected class; a view of another class
        // raises ClassCastException instead of the missing-view error.
        TextView firstText = (TextView) ViewFinder.findView(rootView, id);
        if (firstText != null) {
            id = ResourceIdsPrimary.secondText;
            TextView secondText = (TextView) ViewFinder.findView(rootView, id);
            if (secondText != null) {
                id = ResourceIdsPrimary.thirdText;
                TextView thirdText = (TextView) ViewFinder.findView(rootView, id);
                if (thirdText != null) {
                    id = ResourceIdsPrimary.fourthText;
                    TextView fourthText = (TextView) ViewFinder.findView(rootView, id);
                    if (fourthText != null) {
                        id = ResourceIdsPrimary.fifthText;
                        TextView fifthText = (TextView) ViewFinder.findView(rootView, id);
                        if (fifthText != null) {
                            id = ResourceIdsPrimary.sixthText;
                            TextView sixthText = (TextView) ViewFinder.findView(rootView, id);
                            if (sixthText != null) {
                                id = ResourceIdsPrimary.seventhText;
                                TextView seventhText = (TextView) ViewFinder.findView(rootView, id);
                                if (seventhText != null) {
                                    id = ResourceIdsPrimary.eighthText;
                                    TextView eighthText = (TextView) ViewFinder.findView(rootView, id);
                                    if (eighthText != null) {
                                        id = ResourceIdsPrimary.firstLayout;
                                        LinearLayout firstLayout = (LinearLayout) ViewFinder.findView(rootView, id);
                                        if (firstLayout != null) {
                                            id = ResourceIdsPrimary.secondLayout;
                                            LinearLayout secondLayout = (LinearLayout) ViewFinder.findView(rootView, id);
                                            if (secondLayout != null) {
                                                id = ResourceIdsPrimary.thirdLayout;
                                                LinearLayout thirdLayout = (LinearLayout) ViewFinder.findView(rootView, id);
                                                if (thirdLayout != null) {
                                                    id = ResourceIdsPrimary.ninthText;
                                                    TextView ninthText = (TextView) ViewFinder.findView(rootView, id);
                                                    if (ninthText != null) {
                                                        id = ResourceIdsPrimary.tenthText;
                                                        TextView tenthText = (TextView) ViewFinder.findView(rootView, id);
                                                        if (tenthText != null) {
                                                            id = ResourceIdsPrimary.fourthLayout;
                                                            LinearLayout fourthLayout = (LinearLayout) ViewFinder.findView(rootView, id);
                                                            if (fourthLayout != null) {
                                                                // Reached only when all fourteen lookups succeed;
                                                                // the root itself must be a ConstraintLayout or this
                                                                // cast throws.
                                                                return new GameBoardBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, firstLayout, secondLayout, thirdLayout, ninthText, tenthText, fourthLayout);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if firstText through fourthText are found but fifthText is not, id still equals
        // ResourceIdsPrimary.fifthText, so getResourceName yields that view's full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
