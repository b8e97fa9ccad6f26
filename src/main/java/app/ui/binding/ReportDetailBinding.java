/*
 * Gives typed access to the twenty views of one report's page, from the layout
 * activity_detail_report, and to its ConstraintLayout root. inflate passes the inflated view to
 * bind, which only calls the private constructor. The constructor casts the root first and then
 * fetches each child by id through find, in field order. The first missing id throws a
 * NullPointerException naming its resource, and a mismatched view class throws ClassCastException
 * at its assignment. The fields are final and are set only there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pos.goe.R;

/**
 * Binds one report's page (DetailReportActivity): its totals and its PDF, Excel and print buttons
 * (named download, print and share).
 */
public final class ReportDetailBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton backButton;
    @NonNull public final Button downloadButton;
    @NonNull public final Button printButton;
    @NonNull public final Button shareButton;
    @NonNull public final TextView reportIdText;
    @NonNull public final TextView updatedAtText;
    @NonNull public final TextView numSalesText;
    @NonNull public final TextView numReturnText;
    @NonNull public final TextView totalSalesText;
    @NonNull public final TextView totalReturnText;
    @NonNull public final TextView cashTotalText;
    @NonNull public final TextView cardTotalText;
    @NonNull public final TextView totalCreditText;
    @NonNull public final TextView totalTaxText;
    @NonNull public final LinearLayout qrisLayout;
    @NonNull public final TextView qrisTotalText;
    @NonNull public final Button btnPrintQris;
    @NonNull public final TextView tvTotalDiscount;
    @NonNull public final TextView tvTotalCost;
    @NonNull public final TextView tvTotalIncome;

    private ReportDetailBinding(@NonNull View view) {
        this.root = (ConstraintLayout) view;
        // Lookups follow field order; with both report_detail_back and report_detail_total_income
        // missing, only report_detail_back is named, since the first failure throws.
        this.backButton = find(view, R.id.report_detail_back);
        this.downloadButton = find(view, R.id.report_detail_download);
        this.printButton = find(view, R.id.report_detail_print);
        this.shareButton = find(view, R.id.report_detail_share);
        this.reportIdText = find(view, R.id.report_detail_id);
        this.updatedAtText = find(view, R.id.report_detail_updated_at);
        this.numSalesText = find(view, R.id.report_detail_num_sales);
        this.numReturnText = find(view, R.id.report_detail_num_return);
        this.totalSalesText = find(view, R.id.report_detail_total_sales);
        this.totalReturnText = find(view, R.id.report_detail_total_return);
        this.cashTotalText = find(view, R.id.report_detail_cash_total);
        this.cardTotalText = find(view, R.id.report_detail_card_total);
        this.totalCreditText = find(view, R.id.report_detail_total_credit);
        this.totalTaxText = find(view, R.id.report_detail_total_tax);
        // The QRIS row is bound as its LinearLayout, while its total text and its own print button
        // are looked up separately by id.
        this.qrisLayout = find(view, R.id.report_detail_row_qris);
        this.qrisTotalText = find(view, R.id.report_detail_qris_total);
        this.btnPrintQris = find(view, R.id.report_detail_qris_button);
        // Holds the view with id report_detail_service_charge.
        this.tvTotalDiscount = find(view, R.id.report_detail_service_charge);
        this.tvTotalCost = find(view, R.id.report_detail_total_cost);
        this.tvTotalIncome = find(view, R.id.report_detail_total_income);
    }

    /** A missing view throws, naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    @NonNull
    public static ReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, so the returned root is not in any hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // bind receives the view LayoutInflater.inflate returns for these arguments.
        return bind(inflater.inflate(R.layout.activity_detail_report, parent, attachToParent));
    }

    @NonNull
    public static ReportDetailBinding bind(@NonNull View view) {
        return new ReportDetailBinding(view);
    }
}
