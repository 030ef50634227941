/*
 * A help menu that lists eight game titles and shows a HelpPopup with that entry's title and rules
 * text when one is picked. The class's static initializer builds a shared intro string, helpText,
 * from fixed text plus AppInfo's email and version. The "Giới thiệu chung" entry reads that string
 * rather than a literal, so its content depends on when cinitclone() and clears() were last
 * called. Every other entry's text is a literal in onItemSelected, and the popup is handed to
 * AppController.navigator to be displayed.
 */
package net.norvovo;

import java.util.Vector;

import app.ui.tvlib.controller.AppController;
import app.ui.AppInfo;
import app.ui.Static;
import app.ui.BaseMenu;
import app.ui.HelpPopup;
import app.ui.Layout;
import app.ui.TextItem;
import app.ui.Widget;

public final class HelpScreen extends BaseMenu
{
    /**
     * Static, so all HelpScreen instances share it. It is read only by the id 5 case, and only
     * cinitclone() and clears() write it, leaving either the built intro text or null.
     */
    public static String helpText;
    
    /**
     * Each TextItem carries an integer id that onItemSelected switches on; the list order here is
     * display order and need not match id order. Ids 1, 2 and 4 through 9 are used, and 3 is not.
     */
    public HelpScreen() {
        // The menu title goes to BaseMenu first; the items are attached afterwards through
        // setItems.
        super("Hướng dẫn");
        // A raw Vector of TextItem entries that all use the same Layout.itemIcon, differing only
        // in label and id.
        Vector items = new Vector<Object>();
        items.addElement(new TextItem("Lướt ván", Layout.itemIcon, 9));
        items.addElement(new TextItem("Nhảy cọc", Layout.itemIcon, 8));
        items.addElement(new TextItem("Phỏm", Layout.itemIcon, 1));
        items.addElement(new TextItem("Ba cây", Layout.itemIcon, 2));
        items.addElement(new TextItem("Tiến lên miền Bắc", Layout.itemIcon, 6));
        items.addElement(new TextItem("Tiến lên miền Nam", Layout.itemIcon, 7));
        items.addElement(new TextItem("Olympia", Layout.itemIcon, 4));
        items.addElement(new TextItem("Giới thiệu chung", Layout.itemIcon, 5));
        // All eight items are added before the list is handed to the base menu in a single call.
        super.setItems(items);
    }
    
    /**
     * Concatenates the fixed intro paragraph with AppInfo.email and a "(Version: …)" suffix. The
     * values are read at call time, so calling it again rebuilds helpText from whatever AppInfo
     * holds then.
     */
    public static void cinitclone() {
        helpText = new StringBuffer("Ứng dụng là một kho tổng hợp game với nhiều mini game hấp dẫn. Với dung lượng nhỏ, tương thích với nhiều dòng máy, hệ thống game phong phú, đây là một ứng dụng không thể thiếu trên điện thoại của các bạn yêu thích game.\nBên cạnh các trò chơi giải trí là các chức năng: kết bạn, chat, gửi thư nhằm xây dựng một cộng đồng đa năng và tiện ích.\n\nMọi ý kiến đóng góp xin gửi về hòm thư: ")
                .append(AppInfo.email).append("\n(Version: ").append(AppInfo.version).append(")").toString();
    }
    
    /**
     * Only TextItem cells open a dialog; any other cell type, or an id with no case below (such as
     * 3), leaves dialog null and nothing is shown.
     */
    public final void onItemSelected(final Widget cell) {
        if (cell instanceof TextItem) {
            // The instanceof test above ensures this cast does not throw.
            final TextItem item = (TextItem)cell;
            // Each selection builds a fresh HelpPopup with this screen passed as its first
            // argument.
            HelpPopup dialog = null;
            // Cases match the ids passed to the TextItem constructors, not list positions. For
            // example, the first row, built with 9, lands in case 9, and the third row, built with
            // 1, lands in case 1.
            switch (item.getIndex()) {
                case 1: {
                    dialog = new HelpPopup(this, "Phỏm", "- Vòng chơi diễn ra theo ngược chiều kim đồng hồ.\n- Mỗi người lần lượt được chia 9 lá bài. Riêng người đánh đầu tiên sẽ được 10 lá. Số bài còn lại đặt ở giữa.\n- Khi đến lượt mình, người chơi có thể:\n  + Ăn lá bài người trước mình đánh ra để tạo thành phỏm. Sau đó phải đánh ra 1 lá bài\n  + Bốc thêm 1 lá bài ở giữa. Sau đó phải đánh ra 1 lá bài\n- Tại vòng 4, người chơi có thể gửi bài vào phỏm của những người hạ bài trước mình. Người chơi phải có phỏm thì mới được gửi.\n- PHÂN ĐỊNH THẮNG THUA:\n  + Người ít điểm nhất là người thắng\n  + Các lá bài J, Q, K được tính là 11, 12, 13 điểm\n  + Nếu 2 người bằng điểm nhau thì ai hạ sau sẽ thua\n  + Nếu người chơi không có phỏm nào thì gọi là “móm” và xử thua luôn\n  + Nếu tất cả người chơi đều móm thì người móm đầu thắng\n  + Nếu 1 người chơi đánh ra 3 lá mà bị người khác ăn  cả 3 lá thì người đánh bài bị là ù đền\n  + Nếu 1 người chơi đã hạ mà có người khác ăn bài. Người chơi đó tái phỏm mà ù thì người ăn bài sẽ bị ù đền\n");
                    break;
                }
                case 2: {
                    dialog = new HelpPopup(this, "Ba cây", "- Chỉ sử dụng các lá bài A>2>3>4>5>6>7>8>9 ( A là 1 điểm )\n- Mỗi người được chia 3 quân bài sau đó cộng điểm với nhau. Nếu tổng điểm lớn hơn 10, sẽ chỉ lấy tính hàng đơn vị. ( 20 điểm được coi là 10 )\n- Mọi người chơi đều đánh với nhà cái(chủ bàn), ai lớn điểm hơn là thắng\n- Trong trường hợp 2 người cùng số điểm sẽ so chất để phân định thắng thua : rô > cơ > tép > bích");
                    break;
                }
                case 4: {
                    dialog = new HelpPopup(this, "Olympia", "Là một game thử tài kiến thức của người chơi\n- Chủ bàn là người sẽ chọn bộ số lượng câu hỏi (5,10,15) và số Koin đặt\n- Mỗi câu hỏi sẽ có 4 phương án trả lời. Người trả lời nhanh và chính xác nhất sẽ dành được 1 điểm cho mỗi lần trả lời đúng\n- Người trả lời sai sẽ bị mất quyền trả lời và phương án sai sẽ được hiện lên (bôi màu đỏ) để các người chơi khác loại trừ\n- Hết 30s mà không có người trả lời đúng thì câu hỏi sẽ được bỏ qua.\n- Cuối ván chơi, người nhiều điểm nhất sẽ dành chiến thắng. Trong trường hợp nhiều người có số điểm bằng nhau thì số Koin thưởng sẽ được chia đều");
                    break;
                }
                case 5: {
                    // Unlike the other cases, this one passes the shared static string, so its
                    // popup shows the email and version captured by the last cinitclone() call.
                    dialog = new HelpPopup(this, "Giới thiệu chung", HelpScreen.helpText);
                    break;
                }
                case 6: {
                    dialog = new HelpPopup(this, "Tiến lên miền Bắc", "- Bài được chia đều cho các người chơi, mỗi người 13 lá\n- Sau khi một người đánh một quân bài ra ai không đi(đỡ) sẽ mất vòng\n- Nếu người chơi đánh mà không còn ai bắt nữa thì một vòng kết thúc, người này có quyền đánh quân tiếp theo tùy ý\n- Nếu một bài có 4 lá bài cùng số (tứ quý) có thể chặt bất kỳ quân 2 nào\n- Quân 2 có quyền đè lên bất kỳ quân bài nào khác\n- Không được đánh quân 2 cuối cùng\n- Bộ 3 lá bài cùng số nhưng khác chất chỉ có thể bị đè bởi bộ 3 lá hơn số và cùng chất như thế\n- Người thua cuối cùng mà còn quân 2 sẽ bị thối 2");
                    break;
                }
                case 7: {
                    // This text is the case 6 text word for word, with one extra closing rule
                    // appended about winning outright.
                    dialog = new HelpPopup(this, "Tiến lên miền Nam", "- Bài được chia đều cho các người chơi, mỗi người 13 lá\n- Sau khi một người đánh một quân bài ra ai không đi(đỡ) sẽ mất vòng\n- Nếu người chơi đánh mà không còn ai bắt nữa thì một vòng kết thúc, người này có quyền đánh quân tiếp theo tùy ý\n- Nếu một bài có 4 lá bài cùng số (tứ quý) có thể chặt bất kỳ quân 2 nào\n- Quân 2 có quyền đè lên bất kỳ quân bài nào khác\n- Không được đánh quân 2 cuối cùng\n- Bộ 3 lá bài cùng số nhưng khác chất chỉ có thể bị đè bởi bộ 3 lá hơn số và cùng chất như thế\n- Người thua cuối cùng mà còn quân 2 sẽ bị thối 2\n- Người chơi có thể thắng luôn(Tới trắng): nếu bài có sảnh rồng (sảnh bài liền từ 3 đến 2) hoặc 6 đôi thông.");
                    break;
                }
                case 8: {
                    // This text, and the case 9 text, open by repeating the game name and a colon,
                    // which the other cases' texts do not.
                    dialog = new HelpPopup(this, "Nhảy cọc", "Nhảy cọc:\n - Trò chơi nhảy cọc được chia làm 2 đội, mỗi đội sẽ tìm cách dồn đội đối phương vào vị trí không thể di chuyển.\n- Mỗi người chơi sẽ có 1 lượt chơi\n- Dùng các phím điều hướng để di chuyển đến các cọc tương ứng, phím giữa để bỏ lượt\n- Mỗi cọc chỉ được đứng 2 lần\n - Trên bản đồ sẽ có các hiệu ứng giúp người chơi thắng nhanh hơn\n- Đôi giày bay: giúp người chơi di chuyển đến 1 vị trí mới.\n- Dấu hỏi : Sẽ xóa 1 cọc trên bản đồ\n- Nhân 2: Sẽ được đi 2 lần \nKhi một người trong đội không thể di chuyển được sang ô mới nữa thì người đó sẽ biến thành zombie.");
                    break;
                }
                case 9: {
                    dialog = new HelpPopup(this, "Lướt ván", "Lướt ván:\n- Trò chơi lướt ván bao gồm 2 người, mỗi người sẽ thực hiện thao tác lướt ván bằng các phím lên xuống trái phải.\n- Khi chủ phòng bắt đầu trò chơi, màn hình sẽ hiện lên 1 thanh ngang và có viên bi chạy trên thanh ngang đó. Dưới thanh ngang sẽ hiển thị các mũi tên và người chơi sẽ phải bấm các phím mũi tên lên xuống trái phải tương ứng. Khi hoàn thành xong các mũi tên người chơi ấn nút giữa để kết thúc 1 lượt");
                    break;
                }
            }
            // Guards the unmatched-id and non-TextItem paths so show() only ever gets a built
            // dialog.
            if (dialog != null) {
                // Display goes through the static AppController.navigator rather than through this
                // screen, so the popup is shown by the shared controller.
                AppController.navigator.show(dialog);
            }
        }
    }
    
    /**
     * Drops the cached help text; selecting id 5 afterwards passes null to HelpPopup unless
     * cinitclone() is called first.
     */
    public static void clears() {
        HelpScreen.helpText = null;
    }
    
    static {
        // Runs once, at class initialization, before any constructor or static method of
        // HelpScreen completes. The registration call comes before the help text is built.
        Static.regClass(28);
        // Because this runs at class load, helpText is already populated the first time id 5 is
        // selected, unless clears() has been called since.
        cinitclone();
    }
}
