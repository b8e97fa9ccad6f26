/*
 * A view binding for the drawer screen that gathers its views in one pass and groups the header
 * and app bar views into two nested holders. inflate always builds the view tree and hands it to
 * bind. bind finds every required view or throws, naming the first one not found, so a returned
 * binding never has a null field. Several fields are second names for objects already held, so a
 * change made through one name shows through the other.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * Views of the dashboard: the drawer with its header, rows and version, the app bar, the menu
 * button and the update button.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  /** The drawer header: photo or logo, name, account and role. */
  public static final class NavHeader {
    @NonNull public final ImageView navHeaderImage;
    @NonNull public final ImageView avatarImage;
    @NonNull public final TextView navHeaderName;
    @NonNull public final TextView navHeaderUser;
    @NonNull public final TextView navHeaderRole;

    /**
     * Package-private, so only bind creates headers; the single image is stored in two fields.
     */
    NavHeader(@NonNull ImageView image, @NonNull TextView name, @NonNull TextView user, @NonNull TextView role) {
      this.navHeaderImage = image;
      // avatarImage and navHeaderImage are the same ImageView, so setting a picture on one changes
      // the other.
      this.avatarImage = image;
      this.navHeaderName = name;
      this.navHeaderUser = user;
      this.navHeaderRole = role;
    }
  }

  /** The app bar: toolbar, its title and the notification badge. */
  public static final class AppBarMain {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final TextView tvBadgeCount;

    AppBarMain(@NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView tvBadgeCount) {
      this.toolbar = toolbar;
      this.toolbarTitle = toolbarTitle;
      this.tvBadgeCount = tvBadgeCount;
    }
  }

  /**
   * Kept private and exposed through getRoot for the ViewBinding contract; drawerLayout below is
   * the same object.
   */
  @NonNull private final DrawerLayout rootView;
  @NonNull public final DrawerLayout drawerLayout;
  @NonNull public final NavHeader navHeader;
  /**
   * headerBinding is the same NavHeader instance as navHeader.
   */
  @NonNull public final NavHeader headerBinding;
  @NonNull public final AppBarMain appBarMain;
  @NonNull public final RecyclerView rvNavigation;
  @NonNull public final TextView tvVersion;
  @NonNull public final ImageButton navButton;
  @NonNull public final Button actionButton;

  private ActivityDashboardBinding(@NonNull DrawerLayout rootView, @NonNull NavHeader navHeader,
      @NonNull AppBarMain appBarMain, @NonNull RecyclerView rvNavigation, @NonNull TextView tvVersion,
      @NonNull ImageButton navButton, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.drawerLayout = rootView;
    this.navHeader = navHeader;
    this.headerBinding = navHeader;
    this.appBarMain = appBarMain;
    this.rvNavigation = rvNavigation;
    this.tvVersion = tvVersion;
    this.navButton = navButton;
    this.actionButton = actionButton;
  }

  /**
   * Returns the drawer itself, as ViewBinding requires.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand afterwards, so bind always receives the
    // layout's own root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_header_image;
      ImageView navHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderImage == null) break missingId;
      id = R.id.nav_header_name;
      TextView navHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderName == null) break missingId;
      id = R.id.nav_header_user;
      TextView navHeaderUser = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderUser == null) break missingId;
      id = R.id.nav_header_role;
      TextView navHeaderRole = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderRole == null) break missingId;
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) break missingId;
      id = R.id.tv_badge_count;
      TextView tvBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCount == null) break missingId;
      id = R.id.rv_navigation;
      RecyclerView rvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvNavigation == null) break missingId;
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) break missingId;
      id = R.id.nav_button;
      ImageButton navButton = ViewBindings.findChildViewById(rootView, id);
      if (navButton == null) break missingId;
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) break missingId;
      // Reached only when all eleven lookups succeeded; the root must itself be a DrawerLayout for
      // the cast.
      return new ActivityDashboardBinding((DrawerLayout) rootView,
          new NavHeader(navHeaderImage, navHeaderName, navHeaderUser, navHeaderRole),
          new AppBarMain(toolbar, toolbarTitle, tvBadgeCount), rvNavigation, tvVersion, navButton, actionButton);
    }
    // Only the break path gets here; the resource name makes the exception readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
