/*
 * Builds a help screen of game rules in which each game gets its own tab holding one item: a
 * ChatMessage with a heading and the rule text, wrapped in a MenuItem. The constructor adds each
 * tab and its item in a fixed order, and that order becomes the tab order. The first tab takes its
 * text from GuideMenu.introText, and every other tab uses an inline string. addSection overrides
 * the inherited one so that a title that is already present is not added as a second tab.
 */
package app.ui;

import net.obbera.GuideMenu;

public final class RulesMenu extends MenuScreen
{
    /**
     * Every addSection call is followed by an addItem call with the same title string. addItem
     * looks the tab up by that title, so the two strings must match exactly, diacritics
     * included.
     */
    public RulesMenu()
    {
        addSection("Giới thiệu chung");
        // Each MenuItem gets the menu width less 30 pixels, and with the default 10-pixel margin
        // that is screenWidth - 50, so a 240-wide screen gives 190 pixels.
        addItem("Giới thiệu chung", new MenuItem(new ChatMessage("Hướng dẫn", GuideMenu.introText), 0, width-30, true));
        addSection("Olympia");
        // Rule texts separate their lines with embedded newlines, and most of the lines begin with
        // a dash to mark one rule each.
        addItem("Olympia", new MenuItem(new ChatMessage("Cách chơi", "Là một game thử tài kiến thức của người chơi\n- Chủ bàn là người sẽ chọn bộ số lượng câu hỏi (5,10,15) và số Koin đặt\n- Mỗi câu hỏi sẽ có 4 phương án trả lời. Người trả lời nhanh và chính xác nhất sẽ dành được 1 điểm cho mỗi lần trả lời đúng\n- Người trả lời sai sẽ bị mất quyền trả lời và phương án sai sẽ được hiện lên (bôi màu đỏ) để các người chơi khác loại trừ\n- Hết 30s mà không có người trả lời đúng thì câu hỏi sẽ được bỏ qua.\n- Cuối ván chơi, người nhiều điểm nhất sẽ dành chiến thắng. Trong trường hợp nhiều người có số điểm bằng nhau thì số Koin thưởng sẽ được chia đều"), 0, width-30, true));
        addSection("Tiến lên miền Nam");
        // The two Tiến lên tabs carry the same rules, except that this one adds a final line about
        // winning outright.
        addItem("Tiến lên miền Nam", new MenuItem(new ChatMessage("Cách chơi", "- Bài được chia đều cho các người chơi, mỗi người 13 lá\n- Sau khi một người đánh một quân bài ra ai không đi(đỡ) sẽ mất vòng\n- Nếu người chơi đánh mà không còn ai bắt nữa thì một vòng kết thúc, người này có quyền đánh quân tiếp theo tùy ý\n- Nếu một bài có 4 lá bài cùng số (tứ quý) có thể chặt bất kỳ quân 2 nào\n- Quân 2 có quyền đè lên bất kỳ quân bài nào khác\n- Không được đánh quân 2 cuối cùng\n- Bộ 3 lá bài cùng số nhưng khác chất chỉ có thể bị đè bởi bộ 3 lá hơn số và cùng chất như thế\n- Người thua cuối cùng mà còn quân 2 sẽ bị thối 2\n- Người chơi có thể thắng luôn(Tới trắng): nếu bài có sảnh rồng (sảnh bài liền từ 3 đến 2) hoặc 6 đôi thông."), 0, width-30, true));
        addSection("Tiến lên miền Bắc");
        // Every title in this constructor is distinct, so the duplicate check in addSection never
        // skips one of these tabs.
        addItem("Tiến lên miền Bắc", new MenuItem(new ChatMessage("Cách chơi", "- Bài được chia đều cho các người chơi, mỗi người 13 lá\n- Sau khi một người đánh một quân bài ra ai không đi(đỡ) sẽ mất vòng\n- Nếu người chơi đánh mà không còn ai bắt nữa thì một vòng kết thúc, người này có quyền đánh quân tiếp theo tùy ý\n- Nếu một bài có 4 lá bài cùng số (tứ quý) có thể chặt bất kỳ quân 2 nào\n- Quân 2 có quyền đè lên bất kỳ quân bài nào khác\n- Không được đánh quân 2 cuối cùng\n- Bộ 3 lá bài cùng số nhưng khác chất chỉ có thể bị đè bởi bộ 3 lá hơn số và cùng chất như thế\n- Người thua cuối cùng mà còn quân 2 sẽ bị thối 2"), 0, width-30, true));
        addSection("Ba cây");
        addItem("Ba cây", new MenuItem(new ChatMessage("Cách chơi", "- Chỉ sử dụng các lá bài A>2>3>4>5>6>7>8>9 ( A là 1 điểm )\n- Mỗi người được chia 3 quân bài sau đó cộng điểm với nhau. Nếu tổng điểm lớn hơn 10, sẽ chỉ lấy tính hàng đơn vị. ( 20 điểm được coi là 10 )\n- Mọi người chơi đều đánh với nhà cái(chủ bàn), ai lớn điểm hơn là thắng\n- Trong trường hợp 2 người cùng số điểm sẽ so chất để phân định thắng thua : rô > cơ > tép > bích"), 0, width-30, true));
        addSection("Phỏm");
        // This text ends with a newline, and its lines indented by two spaces and a plus sign are
        // sub-rules under the line just above them.
        addItem("Phỏm", new MenuItem(new ChatMessage("Cách chơi", "- Vòng chơi diễn ra theo ngược chiều kim đồng hồ.\n- Mỗi người lần lượt được chia 9 lá bài. Riêng người đánh đầu tiên sẽ được 10 lá. Số bài còn lại đặt ở giữa.\n- Khi đến lượt mình, người chơi có thể:\n  + Ăn lá bài người trước mình đánh ra để tạo thành phỏm. Sau đó phải đánh ra 1 lá bài\n  + Bốc thêm 1 lá bài ở giữa. Sau đó phải đánh ra 1 lá bài\n- Tại vòng 4, người chơi có thể gửi bài vào phỏm của những người hạ bài trước mình. Người chơi phải có phỏm thì mới được gửi.\n- PHÂN ĐỊNH THẮNG THUA:\n  + Người ít điểm nhất là người thắng\n  + Các lá bài J, Q, K được tính là 11, 12, 13 điểm\n  + Nếu 2 người bằng điểm nhau thì ai hạ sau sẽ thua\n  + Nếu người chơi không có phỏm nào thì gọi là “móm” và xử thua luôn\n  + Nếu tất cả người chơi đều móm thì người móm đầu thắng\n  + Nếu 1 người chơi đánh ra 3 lá mà bị người khác ăn  cả 3 lá thì người đánh bài bị là ù đền\n  + Nếu 1 người chơi đã hạ mà có người khác ăn bài. Người chơi đó tái phỏm mà ù thì người ăn bài sẽ bị ù đền\n"), 0, width-30, true));
        addSection("Nhảy cọc");
        addItem("Nhảy cọc", new MenuItem(new ChatMessage("Cách chơi", "Nhảy cọc:\n - Trò chơi nhảy cọc được chia làm 2 đội, mỗi đội sẽ tìm cách dồn đội đối phương vào vị trí không thể di chuyển.\n- Mỗi người chơi sẽ có 1 lượt chơi\n- Dùng các phím điều hướng để di chuyển đến các cọc tương ứng, phím giữa để bỏ lượt\n- Mỗi cọc chỉ được đứng 2 lần\n - Trên bản đồ sẽ có các hiệu ứng giúp người chơi thắng nhanh hơn\n- Đôi giày bay: giúp người chơi di chuyển đến 1 vị trí mới.\n- Dấu hỏi : Sẽ xóa 1 cọc trên bản đồ\n- Nhân 2: Sẽ được đi 2 lần \nKhi một người trong đội không thể di chuyển được sang ô mới nữa thì người đó sẽ biến thành zombie."), 0, width-30, true));
        addSection("Lướt ván");
        addItem("Lướt ván", new MenuItem(new ChatMessage("Cách chơi", "Lướt ván:\n- Trò chơi lướt ván bao gồm 2 người, mỗi người sẽ thực hiện thao tác lướt ván bằng các phím lên xuống trái phải.\n- Khi chủ phòng bắt đầu trò chơi, màn hình sẽ hiện lên 1 thanh ngang và có viên bi chạy trên thanh ngang đó. Dưới thanh ngang sẽ hiển thị các mũi tên và người chơi sẽ phải bấm các phím mũi tên lên xuống trái phải tương ứng. Khi hoàn thành xong các mũi tên người chơi ấn nút giữa để kết thúc 1 lượt"), 0, width-30, true));
    }


    /**
     * Passes top + 30 and height - 42 along with the menu's full width and height, so with the
     * default top of 10 the second argument is 40. When findItem returns a match for the title,
     * the new entry is still built but is then dropped, so the tab position stays where the first
     * call put it.
     */
    public final void addSection(String title)
    {
        ListEntry2 entry = new ListEntry2(title, top + 30,  height - 42, width, height);
        // only add a tab once per title
        if(findItem(title) == null)
        	items.addElement(entry);
    }
}
