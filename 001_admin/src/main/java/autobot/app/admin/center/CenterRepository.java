/*
 * Spring Data repository giving create, read, update and delete access to stored center rows by
 * Long key.
 */
package autobot.app.admin.center;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CenterRepository extends JpaRepository<CenterEntity, Long> {
}
