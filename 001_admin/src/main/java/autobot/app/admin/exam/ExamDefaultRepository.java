/*
 * Spring Data repository for the stored exam default settings rows.
 */
package autobot.app.admin.exam;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ExamDefaultRepository extends JpaRepository<ExamDefaultEntity, Long> {
}
