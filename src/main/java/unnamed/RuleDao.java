package unnamed;

import com.zenvolix.data.bean.db.RuleBean;

import java.util.List;

/** Access to the `rule` table of BoxDatabase. */
public interface RuleDao {
    List<String> getComponents(String pkg, int userID, int type);

    void insert(RuleBean rule);

    void delete(String pkg, int userID, int type, String component);
}
