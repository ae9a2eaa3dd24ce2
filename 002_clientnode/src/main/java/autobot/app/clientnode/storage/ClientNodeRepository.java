/*
 * Spring Data JPA access to the node record, which callers read with findAll().get(0).
 */
package autobot.app.clientnode.storage;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ClientNodeRepository extends JpaRepository<ClientNodeEntity, Long> {
}
