/*
 * Holds direct references to the views of one inflated screen layout, so callers can reach them
 * without repeated lookups. The static inflate method builds the view tree and looks up each
 * required child by resource ID in a fixed order. It then passes the found views to the
 * constructor, which only stores them in public final fields. If a required child is absent,
 * inflation stops at that child and a NullPointerException names its resource. Some children are
 * checked for presence but not stored, so the layout must contain them even though no field
 * exposes them.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import util.ViewFinder;

/**
 * Classe responsável pela ligação dos componentes da interface do pedido em andamento.
 * Contém todos os elementos utilizados no layout de pedido ativo.
 */
public final class OngoingOrderBinding {

    /** Raiz do layout principal. */
    public final ConstraintLayout rootView;

    /** Barra inferior. */
    public final View bottomBar;

    /** Linha da tabela para alinhamento do layout. */
    public final TableRow centerDot;

    /** Botões e ícones funcionais. */
    public final ImageButton backBtn;
    /**
     * editBtn is a plain Button while backBtn and doneBtn are ImageButtons; inflate casts each
     * child to its field type, so a layout change to any of these widgets must change the field
     * and the cast together.
     */
    public final Button editBtn;
    public final ImageButton doneBtn;

    /** Imagem associada ao pedido. */
    public final ImageView logoImage;

    /** Card principal. */
    public final MaterialCardView cardImage;

    /** Botão principal. */
    public final Button buttonMain;

    /** Caixas internas para status, etapas ou informações adicionais. */
    public final MaterialCardView statusCard, detailCard, productsCard, dateTimeCard, customerCard, deliveryCard, priceCard;

    /** Título e subtítulo exibidos. */
    public final TextView orderTitleBold, orderSubtitle;

    /** Ícones do pedido. */
    public final ImageView iconPickup, iconPayment;

    /** Cards de imagem lateral e rodapé. */
    public final CardView cardImageSide, cardFooter;

    /** Containers principais dentro do layout. */
    public final LinearLayout profileToolbar, orderToolbar, historyToolbar;

    /** Card de cabeçalho. */
    public final CardView homeHeader;

    /** View principal da estrutura. */
    public final ConstraintLayout homeToolbar;

    /** Listas de conteúdo. */
    public final RecyclerView deliveryList, productsList, historyList;

    /** Rótulos e descrições curtas. */
    public final TextView deliveryText, deliveryStatus, nameLabel, deliveryAddress, priceLabel, quantity;

    /** Container de detalhes. */
    public final RelativeLayout detailContainer;

    /**
     * Construtor que recebe todos os componentes para o layout exibir.
     */
    public OngoingOrderBinding(
            ConstraintLayout rootView, View bottomBar, TableRow centerDot,
            ImageButton backBtn, Button editBtn, ImageButton doneBtn,
            ImageView logoImage, MaterialCardView cardImage, Button buttonMain,
            MaterialCardView statusCard, MaterialCardView detailCard,
            MaterialCardView productsCard, MaterialCardView dateTimeCard,
            MaterialCardView customerCard, MaterialCardView deliveryCard,
            MaterialCardView priceCard, TextView orderTitleBold,
            TextView orderSubtitle, ImageView iconPickup, ImageView iconPayment,
            CardView cardImageSide, CardView cardFooter, LinearLayout profileToolbar,
            LinearLayout orderToolbar, LinearLayout historyToolbar,
            CardView homeHeader, ConstraintLayout homeToolbar,
            RecyclerView deliveryList, RecyclerView productsList,
            RecyclerView historyList, TextView deliveryText, TextView deliveryStatus,
            TextView nameLabel, TextView deliveryAddress,
            TextView priceLabel, TextView quantity, RelativeLayout detailContainer) {
        // Assignments only copy references and nothing is checked for null here, so a direct
        // caller of this constructor can pass views that inflate would have rejected.
        this.rootView = rootView; this.bottomBar = bottomBar; this.centerDot = centerDot;
        this.backBtn = backBtn; this.editBtn = editBtn; this.doneBtn = doneBtn;
        this.logoImage = logoImage; this.cardImage = cardImage; this.buttonMain = buttonMain;
        this.statusCard = statusCard; this.detailCard = detailCard; this.productsCard = productsCard;
        this.dateTimeCard = dateTimeCard; this.customerCard = customerCard; this.deliveryCard = deliveryCard;
        this.priceCard = priceCard; this.orderTitleBold = orderTitleBold; this.orderSubtitle = orderSubtitle;
        this.iconPickup = iconPickup; this.iconPayment = iconPayment; this.cardImageSide = cardImageSide;
        this.cardFooter = cardFooter; this.profileToolbar = profileToolbar; this.orderToolbar = orderToolbar;
        this.historyToolbar = historyToolbar; this.homeHeader = homeHeader; this.homeToolbar = homeToolbar;
        this.deliveryList = deliveryList; this.productsList = productsList; this.historyList = historyList;
        this.deliveryText = deliveryText; this.deliveryStatus = deliveryStatus; this.nameLabel = nameLabel;
        this.deliveryAddress = deliveryAddress; this.priceLabel = priceLabel; this.quantity = quantity;
        this.detailContainer = detailContainer;
    }

    /**
     * Método principal de inflagem do layout.
     *
     * @param inflater Inflador do sistema.
     * @return Instância do binding com os elementos associados.
     * @throws NullPointerException se uma view obrigatória não existir no layout.
     */
    public static OngoingOrderBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and the
        // caller must attach rootView to its container; the literal is the layout's resource ID.
        View view = inflater.inflate(2131558558, null, false);
        // Left uninitialized on purpose: Java's definite-assignment rules accept its use after the
        // labeled block only because every break is preceded by an assignment to it.
        int missingId;
        // Aqui todos os IDs são buscados individualmente; o primeiro ausente interrompe a ligação
        lookup: {
            // Each step sets missingId first, then looks the child up and breaks on null, so after
            // a break missingId names exactly the child that failed. Only the first missing child
            // in statement order is reported: if both the bottom bar and the center row were
            // absent, the first check breaks while missingId still holds 2131361906.
            missingId = 2131361906;
            View bottomBar = ViewFinder.findChildViewById(view, 2131361906);
            if (bottomBar == null) break lookup;
            missingId = 2131361926;
            // The cast runs before the null check: a null result casts without error and is caught
            // by the check, but a child of another class under this ID throws ClassCastException
            // instead of the missing-view exception.
            TableRow centerDot = (TableRow) ViewFinder.findChildViewById(view, 2131361926);
            if (centerDot == null) break lookup;
            missingId = 2131361989;
            ImageButton backBtn = (ImageButton) ViewFinder.findChildViewById(view, 2131361989);
            if (backBtn == null) break lookup;
            missingId = 2131361993;
            Button editBtn = (Button) ViewFinder.findChildViewById(view, 2131361993);
            if (editBtn == null) break lookup;
            missingId = 2131361995;
            ImageButton doneBtn = (ImageButton) ViewFinder.findChildViewById(view, 2131361995);
            if (doneBtn == null) break lookup;
            missingId = 2131362001;
            ImageView logoImage = (ImageView) ViewFinder.findChildViewById(view, 2131362001);
            if (logoImage == null) break lookup;
            missingId = 2131362011;
            MaterialCardView cardImage = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362011);
            if (cardImage == null) break lookup;
            missingId = 2131362023;
            Button buttonMain = (Button) ViewFinder.findChildViewById(view, 2131362023);
            if (buttonMain == null) break lookup;
            missingId = 2131362029;
            MaterialCardView statusCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362029);
            if (statusCard == null) break lookup;
            missingId = 2131362041;
            MaterialCardView detailCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362041);
            if (detailCard == null) break lookup;
            missingId = 2131362047;
            MaterialCardView productsCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362047);
            if (productsCard == null) break lookup;
            missingId = 2131362143;
            MaterialCardView dateTimeCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362143);
            if (dateTimeCard == null) break lookup;
            missingId = 2131362144;
            MaterialCardView customerCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362144);
            if (customerCard == null) break lookup;
            missingId = 2131362145;
            MaterialCardView deliveryCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362145);
            if (deliveryCard == null) break lookup;
            // The price card is checked after the three cards above even though its ID is lower;
            // which view gets reported follows statement order, not ID order.
            missingId = 2131362142;
            MaterialCardView priceCard = (MaterialCardView) ViewFinder.findChildViewById(view, 2131362142);
            if (priceCard == null) break lookup;
            missingId = 2131362174;
            TextView orderTitleBold = (TextView) ViewFinder.findChildViewById(view, 2131362174);
            if (orderTitleBold == null) break lookup;
            missingId = 2131362176;
            TextView orderSubtitle = (TextView) ViewFinder.findChildViewById(view, 2131362176);
            if (orderSubtitle == null) break lookup;
            missingId = 2131362367;
            // Presence-only check: no reference is kept, yet the layout must still contain a child
            // with this ID or inflation fails. The same holds for each check below that discards
            // its result.
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362367) == null) break lookup;
            missingId = 2131362369;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362369) == null) break lookup;
            missingId = 2131362370;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362370) == null) break lookup;
            missingId = 2131362372;
            ImageView iconPickup = (ImageView) ViewFinder.findChildViewById(view, 2131362372);
            if (iconPickup == null) break lookup;
            missingId = 2131362374;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362374) == null) break lookup;
            missingId = 2131362401;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362401) == null) break lookup;
            missingId = 2131362404;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362404) == null) break lookup;
            missingId = 2131362413;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362413) == null) break lookup;
            missingId = 2131362487;
            ImageView iconPayment = (ImageView) ViewFinder.findChildViewById(view, 2131362487);
            if (iconPayment == null) break lookup;
            missingId = 2131362544;
            // CardView here, not MaterialCardView; since MaterialCardView extends CardView, either
            // kind in the layout passes this cast, whereas the MaterialCardView casts above reject
            // a plain CardView.
            CardView cardImageSide = (CardView) ViewFinder.findChildViewById(view, 2131362544);
            if (cardImageSide == null) break lookup;
            missingId = 2131362546;
            CardView cardFooter = (CardView) ViewFinder.findChildViewById(view, 2131362546);
            if (cardFooter == null) break lookup;
            missingId = 2131362549;
            LinearLayout profileToolbar = (LinearLayout) ViewFinder.findChildViewById(view, 2131362549);
            if (profileToolbar == null) break lookup;
            missingId = 2131362551;
            LinearLayout orderToolbar = (LinearLayout) ViewFinder.findChildViewById(view, 2131362551);
            if (orderToolbar == null) break lookup;
            missingId = 2131362525;
            LinearLayout historyToolbar = (LinearLayout) ViewFinder.findChildViewById(view, 2131362525);
            if (historyToolbar == null) break lookup;
            missingId = 2131362529;
            if ((LinearLayout) ViewFinder.findChildViewById(view, 2131362529) == null) break lookup;
            missingId = 2131362577;
            CardView homeHeader = (CardView) ViewFinder.findChildViewById(view, 2131362577);
            if (homeHeader == null) break lookup;
            missingId = 2131362735;
            ConstraintLayout homeToolbar = (ConstraintLayout) ViewFinder.findChildViewById(view, 2131362735);
            if (homeToolbar == null) break lookup;
            missingId = 2131362838;
            // The lists are only found here; this method sets no adapter or layout manager, so the
            // caller must configure each one before items show.
            RecyclerView deliveryList = (RecyclerView) ViewFinder.findChildViewById(view, 2131362838);
            if (deliveryList == null) break lookup;
            missingId = 2131362830;
            RecyclerView productsList = (RecyclerView) ViewFinder.findChildViewById(view, 2131362830);
            if (productsList == null) break lookup;
            missingId = 2131362846;
            RecyclerView historyList = (RecyclerView) ViewFinder.findChildViewById(view, 2131362846);
            if (historyList == null) break lookup;
            missingId = 2131363017;
            TextView deliveryText = (TextView) ViewFinder.findChildViewById(view, 2131363017);
            if (deliveryText == null) break lookup;
            // A toolbar não é obrigatória: não há verificação de nulo
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131363048);
            // From here on, missing views are reported again; during the lookup just above,
            // missingId still held the delivery text ID, which has no effect because that lookup
            // has no break.
            missingId = 2131363168;
            // Another required child that is checked and then discarded.
            if ((TextView) ViewFinder.findChildViewById(view, 2131363168) == null) break lookup;
            missingId = 2131363169;
            if ((TextView) ViewFinder.findChildViewById(view, 2131363169) == null) break lookup;
            missingId = 2131363179;
            TextView deliveryStatus = (TextView) ViewFinder.findChildViewById(view, 2131363179);
            if (deliveryStatus == null) break lookup;
            missingId = 2131363188;
            TextView nameLabel = (TextView) ViewFinder.findChildViewById(view, 2131363188);
            if (nameLabel == null) break lookup;
            missingId = 2131363190;
            TextView deliveryAddress = (TextView) ViewFinder.findChildViewById(view, 2131363190);
            if (deliveryAddress == null) break lookup;
            missingId = 2131363232;
            if ((TextView) ViewFinder.findChildViewById(view, 2131363232) == null) break lookup;
            missingId = 2131363237;
            TextView priceLabel = (TextView) ViewFinder.findChildViewById(view, 2131363237);
            if (priceLabel == null) break lookup;
            missingId = 2131363268;
            TextView quantity = (TextView) ViewFinder.findChildViewById(view, 2131363268);
            if (quantity == null) break lookup;
            missingId = 2131363331;
            RelativeLayout detailContainer = (RelativeLayout) ViewFinder.findChildViewById(view, 2131363331);
            if (detailContainer == null) break lookup;
            // Reached only when every required check passed. The root is cast to ConstraintLayout,
            // so the layout's top element must be a ConstraintLayout or a subclass, or this throws
            // ClassCastException. Arguments must follow the constructor's parameter order exactly,
            // because many neighbors share a type and a swap would still compile.
            return new OngoingOrderBinding((ConstraintLayout) view, bottomBar,
                    centerDot, backBtn, editBtn, doneBtn, logoImage,
                    cardImage, buttonMain, statusCard, detailCard, productsCard,
                    dateTimeCard, customerCard, deliveryCard, priceCard, orderTitleBold,
                    orderSubtitle, iconPickup, iconPayment, cardImageSide, cardFooter,
                    profileToolbar, orderToolbar, historyToolbar, homeHeader,
                    homeToolbar, deliveryList, productsList, historyList, deliveryText,
                    deliveryStatus, nameLabel, deliveryAddress, priceLabel, quantity,
                    detailContainer);
        }
        // Reached only through a break, so missingId holds the ID of the first absent child;
        // getResourceName turns it into its package:type/entry name for the message, and would
        // itself throw Resources.NotFoundException if these resources did not know the ID.
        String resourceName = view.getResources().getResourceName(missingId);
        // Throwing instead of returning null means callers never receive a partly bound instance;
        // for example, an absent delivery status text yields the fixed prefix followed by that
        // view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
